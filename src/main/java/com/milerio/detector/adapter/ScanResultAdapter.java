/*
 * Binds a list of scan results to rows of a RecyclerView. Each row's background, icon, name and IP
 * come from the ScanResult at that position. The device type picks an orange background for a
 * camera or suspected camera and a blue one otherwise, and it selects an icon from a
 * type-to-drawable map built in the constructor. A row tap is forwarded as a position to the
 * listener set through setOnItemClickListener. The adapter keeps the caller's list itself rather
 * than a copy, so getItemCount follows that list.
 */
package com.milerio.detector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milerio.detector.R;
import com.milerio.detector.base.Constants;
import com.milerio.detector.bean.ScanResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanResultAdapter extends RecyclerView.Adapter<ScanResultAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The list is held by reference, so a caller that changes it must notify the adapter.
     */
    private List<ScanResult> mData;
    private OnItemClickListener mOnItemClickListener;
    // 设备类型 -> 图标
    private Map<Integer, Integer> mResMap;

    public ScanResultAdapter(Context context, List<ScanResult> data) {
        mContext = context;
        mData = data;
        mResMap = new HashMap<>();

        // Both phone types share the phone icon and both camera types share the camera icon. These
        // five type constants are the map's only keys.
        mResMap.put(Constants.TYPE_MY_PHONE, R.drawable.iv_mobile_phone);
        mResMap.put(Constants.TYPE_PHONE, R.drawable.iv_mobile_phone);
        mResMap.put(Constants.TYPE_CAMERA, R.drawable.iv_camera);
        mResMap.put(Constants.TYPE_CAMERA_MAYBE, R.drawable.iv_camera);
        mResMap.put(Constants.TYPE_ROUTER, R.drawable.iv_router);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_scan_result, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        if (mData.get(position).getType() == Constants.TYPE_CAMERA_MAYBE || mData.get(position).getType() == Constants.TYPE_CAMERA) {
            holder.rl_item.setBackgroundResource(R.drawable.item_bg_orange);
        } else {
            holder.rl_item.setBackgroundResource(R.drawable.item_bg_blue);
        }

        Integer resId = mResMap.get(mData.get(position).getType());

        holder.iv_device.setImageResource(resId);

        holder.tv_name.setText(mData.get(position).getName());
        holder.tv_ip.setText(mData.get(position).getIp());
        // The lambda captures the position bound now. The listener is read at click time, so it
        // may be set after binding.
        holder.rl_item.setOnClickListener(view -> mOnItemClickListener.onItemClick(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The four child views are found once per inflated row, so binding does not search the layout
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_item;
        private ImageView iv_device;
        private TextView tv_name;
        private TextView tv_ip;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_item = itemView.findViewById(R.id.rl_item);
            iv_device = itemView.findViewById(R.id.iv_device);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_ip = itemView.findViewById(R.id.tv_ip);
        }
    }
}

/*
 * Maps MacSupplierModel objects to and from the MacSupplierModel SQLite table through DBFlow's
 * ModelAdapter. The column properties name the id, mac and supplier columns, the bind methods copy
 * model fields into ContentValues or prepared statements, and loadFromCursor copies a row back
 * into a model. The id column auto-increments, so inserts leave it out and AutoIncrementModelSaver
 * writes the new key back through updateAutoIncrement. Every statement's binding indexes must
 * follow the placeholder order of its matching query string.
 */
package com.milerio.detector.database;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * This is generated code. Please do not modify
 */
public final class MacSupplierModel_Table extends ModelAdapter<MacSupplierModel> {

  public static final Property<Long> id = new Property<Long>(MacSupplierModel.class, "id");

  public static final Property<String> mac = new Property<String>(MacSupplierModel.class, "mac");

  public static final Property<String> supplier = new Property<String>(MacSupplierModel.class, "supplier");

  /**
   * Listed in table column order; getAllColumnProperties returns this same shared array.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,mac,supplier};

  public MacSupplierModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<MacSupplierModel> getModelClass() {
    return MacSupplierModel.class;
  }

  @Override
  public final MacSupplierModel newInstance() {
    return new MacSupplierModel();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Adds backticks when the name lacks them, so both "mac" and "`mac`" match the cases below.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`":  {
        return id;
      }

      case "`mac`":  {
        return mac;
      }

      case "`supplier`":  {
        return supplier;
      }

      default:
          // Any name outside the three columns ends here, including a column name from another
          // table.
          throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(MacSupplierModel model, Number id) {
    // Receives the key the database assigned after an insert and narrows the Number to a long.
    model.id= id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(MacSupplierModel model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<MacSupplierModel> createSingleModelSaver() {
    return new AutoIncrementModelSaver<MacSupplierModel>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, MacSupplierModel model) {
    values.put("`mac`", model.mac);
    values.put("`supplier`", model.supplier);
  }

  @Override
  public final void bindToContentValues(ContentValues values, MacSupplierModel model) {
    // Puts id first and then reuses the insert binding, so the full set is id, mac and supplier.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, MacSupplierModel model,
      int start) {
    // Placeholders are 1-based and shifted by start: with start 0, mac goes to index 1 and
    // supplier to index 2, matching getInsertStatementQuery.
    statement.bindStringOrNull(1 + start, model.mac);
    statement.bindStringOrNull(2 + start, model.supplier);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, MacSupplierModel model) {
    // Binds id at 1 and shifts the insert bindings by 1, so mac lands at 2 and supplier at 3,
    // which are the three placeholders of getCompiledStatementQuery.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, MacSupplierModel model) {
    // Indexes 1 to 3 fill the SET list and index 4 fills the WHERE clause, as in
    // getUpdateStatementQuery, so the same id is bound twice.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.mac);
    statement.bindStringOrNull(3, model.supplier);
    statement.bindLong(4, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, MacSupplierModel model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final boolean exists(MacSupplierModel model, DatabaseWrapper wrapper) {
    // An id of 0 or less short-circuits to false without querying; otherwise the row counts as
    // existing when a row with that id is found.
    return model.id > 0 && SQLite.selectCountOf()
    .from(MacSupplierModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(MacSupplierModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // mac is NOT NULL ON CONFLICT FAIL, so saving a model whose mac is null makes that statement
    // fail, while supplier may be null.
    return "CREATE TABLE IF NOT EXISTS `MacSupplierModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `mac` TEXT NOT NULL ON CONFLICT FAIL, `supplier` TEXT)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `MacSupplierModel`(`mac`,`supplier`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `MacSupplierModel`(`id`,`mac`,`supplier`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `MacSupplierModel` SET `id`=?,`mac`=?,`supplier`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `MacSupplierModel` WHERE `id`=?";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, MacSupplierModel model) {
    model.id = cursor.getLongOrDefault("id");
    model.mac = cursor.getStringOrDefault("mac");
    model.supplier = cursor.getStringOrDefault("supplier");
  }

  @Override
  public final String getTableName() {
    return "`MacSupplierModel`";
  }
}

/*
 * Stand-in for the host platform's query service, on the stand-in database: the entity is a
 * table, the selected fields its columns, and each row is keyed by the field names as written
 * ("*" keys them by column name).
 */
package kd.bos.servicehelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.StandInDatabase;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters) {
        StringBuilder sql = new StringBuilder("SELECT " + selectFields + " FROM " + entityName + " WHERE 1 = 1");
        List<Object> params = new ArrayList<>();
        // A null filters array throws NullPointerException in this stub; the platform's query
        // service takes null as no filter.
        for (QFilter filter : filters) {
            sql.append(" AND ").append(filter.toSql(params));
        }
        DynamicObjectCollection rows = new DynamicObjectCollection();
        try (PreparedStatement statement = StandInDatabase.getConnection().prepareStatement(sql.toString())) {
            for (int i = 0; i < params.size(); i++) {
                Object param = params.get(i);
                statement.setObject(i + 1, param instanceof Date ? new Timestamp(((Date) param).getTime()) : param);
            }
            ResultSet resultSet = statement.executeQuery();
            String[] fields = selectFields.split(",");
            while (resultSet.next()) {
                DynamicObject row = new DynamicObject();
                for (int i = 1; i <= resultSet.getMetaData().getColumnCount(); i++) {
                    String field = "*".equals(selectFields) ? resultSet.getMetaData().getColumnLabel(i).toLowerCase() : fields[i - 1].trim();
                    row.set(field, resultSet.getObject(i));
                }
                rows.add(row);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    public static DynamicObject queryOne(String entityName, String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = query(entityName, selectFields, filters);
        return rows.isEmpty() ? null : rows.get(0);
    }
}

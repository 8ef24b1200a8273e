/* Stand-in for the host platform's base data service: exchange rates kept in bd_exrate. */
package kd.bos.servicehelper.basedata;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Date;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class BaseDataServiceHelper {

    /** The rate of the table's newest row for the pair in effect on the date; null when there is none. */
    public static BigDecimal getExchangeRate(Long exRateTableId, Long sourceCurrencyId, Long targetCurrencyId, Date date) {
        QFilter[] filters = {new QFilter("exratetable", "=", exRateTableId),
                new QFilter("sourcecurrency", "=", sourceCurrencyId),
                new QFilter("targetcurrency", "=", targetCurrencyId),
                new QFilter("effectdate", "<=", date)};
        return QueryServiceHelper.query("bd_exrate", "rate,effectdate", filters).stream()
                .max(Comparator.comparing(row -> (Date) row.get("effectdate")))
                .map(row -> (BigDecimal) row.get("rate")).orElse(null);
    }
}

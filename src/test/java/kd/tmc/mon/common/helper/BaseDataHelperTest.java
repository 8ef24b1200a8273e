package kd.tmc.mon.common.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.StandInDatabase;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.plugin.AbstractFormPlugin;

class BaseDataHelperTest {

    /**
     * C4 has a currency row but no rate in any table.
     */
    static final Long CNY = 1L, USD = 2L, EUR = 3L, C4 = 4L, ORG_A = 1L, ORG_B = 2L;
    /**
     * Later than both USD dates in table 10, so the June rate of 7.2 applies.
     */
    static final Date JULY = Date.valueOf("2026-07-01");

    private final AbstractFormPlugin plugin = new AbstractFormPlugin() { };

    BaseDataHelperTest() {
        plugin.setView(new IFormView());
    }

    /**
     * Static and run once for the class: getConnection creates the schema on first use, and the
     * tests only read these rows.
     */
    @BeforeAll
    static void insertRows() throws Exception {
        try (Statement st = StandInDatabase.getConnection().createStatement()) {
            // Org B's table is NULL, which makes its lookups give zero.
            st.execute("INSERT INTO bos_org VALUES (1, 'Org A', 10), (2, 'Org B', NULL)");
            st.execute("INSERT INTO bd_currency VALUES (1, 'CNY'), (2, 'USD'), (3, 'EUR'), (4, 'C4'), (5, 'C5'),"
                    + " (6, 'C6'), (7, 'C7'), (8, 'C8'), (9, 'C9')");
            st.execute("INSERT INTO bd_exrate VALUES (1, 10, 2, 1, 7.1, DATE '2026-01-01'), (2, 10, 2, 1, 7.2, DATE '2026-06-01'),"
                    + " (3, 10, 3, 1, 7.8, DATE '2026-01-01'), (4, 20, 2, 1, 6.9, DATE '2026-01-01')");
            st.execute("INSERT INTO bd_supplier VALUES (1, 'S1', 5), (2, 'S2', NULL)");
            st.execute("INSERT INTO bd_customer VALUES (1, 'K1', 0)");
        }
    }

    /**
     * compareTo ignores scale, so "7.2" matches 7.20. The assertions that use assertEquals with
     * ONE or ZERO expect those exact constants instead.
     */
    static void assertRate(String expected, BigDecimal actual) {
        assertEquals(0, new BigDecimal(expected).compareTo(actual), expected + " <> " + actual);
    }

    @Test
    void getExchangeRateReadsTheOrgsTable() {
        assertRate("7.2", BaseDataHelper.getExchangeRate(USD, CNY, ORG_A, JULY));
        // One entry for each id: 0 for C4, which has no rate, and 1 for CNY, which is the target
        // itself.
        Map<Long, BigDecimal> rates = BaseDataHelper.getExchangeRate(Arrays.asList(USD, EUR, C4, CNY), CNY, ORG_A, JULY);
        assertEquals(4, rates.size());
        assertRate("7.2", rates.get(USD));
        assertRate("7.8", rates.get(EUR));
        assertRate("0", rates.get(C4));
        assertRate("1", rates.get(CNY));
    }

    /**
     * Same currency, a null source or a 0 target give ONE. March picks January's 7.1, a null date
     * the latest 7.2, a date before any rate ZERO, and an organization without a table ZERO.
     */
    @Test
    void getExchangeRateOneAndZeroRules() {
        assertEquals(BigDecimal.ONE, BaseDataHelper.getExchangeRate(USD, USD, ORG_A, JULY));
        assertEquals(BigDecimal.ONE, BaseDataHelper.getExchangeRate((Long) null, CNY, ORG_A, JULY));
        assertEquals(BigDecimal.ONE, BaseDataHelper.getExchangeRate(USD, 0L, ORG_A, JULY));
        assertRate("7.1", BaseDataHelper.getExchangeRate(USD, CNY, ORG_A, Date.valueOf("2026-03-01")));
        assertRate("7.2", BaseDataHelper.getExchangeRate(USD, CNY, ORG_A, null));
        assertEquals(BigDecimal.ZERO, BaseDataHelper.getExchangeRate(USD, CNY, ORG_A, Date.valueOf("2025-12-31")));
        assertEquals(BigDecimal.ZERO, BaseDataHelper.getExchangeRate(USD, CNY, ORG_B, JULY));
    }

    @Test
    void getExchangeRateByTableFallsBackToTheOrgsTable() {
        // An explicit table 20 wins over Org A's table 10, while 0 or null fall back to table 10.
        assertRate("6.9", BaseDataHelper.getExchangeRateByTable(USD, CNY, ORG_A, JULY, 20L));
        assertRate("7.2", BaseDataHelper.getExchangeRateByTable(USD, CNY, ORG_A, JULY, 0L));
        assertRate("7.2", BaseDataHelper.getExchangeRateByTable(USD, CNY, ORG_A, JULY, null));
    }

    @Test
    void verifyExchangeRateShowsMissingRates() {
        // USD has a rate and 0 is skipped, so only C4 is reported. The result is false with a
        // single modal bos_operationresult form, whose HTML lists "Org A:" and a line saying that
        // no rate from C4 to the report currency CNY is maintained.
        assertFalse(BaseDataHelper.verifyExchangeRate(Arrays.asList(USD, 0L, C4), CNY, ORG_A, JULY, plugin));
        List<FormShowParameter> shown = plugin.getView().getShownForms();
        assertEquals(1, shown.size());
        assertEquals("bos_operationresult", shown.get(0).getFormId());
        assertEquals(ShowType.Modal, shown.get(0).getOpenStyle().getShowType());
        assertEquals("<div style='overflow:auto;word-wrap:break-word;word-break:break-all;width:100%'>"
                + "Org A: 没有维护[C4]转换报告币[CNY]的汇率<br/></div>", shown.get(0).getCustomParam("errorMsg"));
        assertEquals(false, shown.get(0).getCustomParam("hasMore"));
        // All rates present gives true and leaves the shown list at one form.
        assertTrue(BaseDataHelper.verifyExchangeRate(Arrays.asList(USD, EUR), CNY, ORG_A, JULY, plugin));
        assertEquals(1, shown.size());
    }

    @Test
    void verifyExchangeRateShowsAtMostFiveLines() {
        // Six missing currencies produce five lines and hasMore true. split with limit -1 keeps
        // the trailing empty piece, so pieces minus one counts the <br/> tags.
        assertFalse(BaseDataHelper.verifyExchangeRate(Arrays.asList(4L, 5L, 6L, 7L, 8L, 9L), CNY, ORG_A, JULY, plugin));
        FormShowParameter shown = plugin.getView().getShownForms().get(0);
        assertEquals(5, shown.getCustomParam("errorMsg").toString().split("<br/>", -1).length - 1);
        assertEquals(true, shown.getCustomParam("hasMore"));
    }

    @Test
    void verifyExchangeRateCardNamesTheCardUnlessFlagged() {
        // The card variant puts "Card 1 : " before each line.
        assertFalse(BaseDataHelper.verifyExchangeRateCard(Arrays.asList(USD, C4), CNY, ORG_A, JULY, "Card 1", plugin));
        assertTrue(plugin.getView().getShownForms().get(0).getCustomParam("errorMsg").toString()
                .contains(">Card 1 : Org A: 没有维护[C4]转换报告币[CNY]的汇率<br/>"));
        assertTrue(BaseDataHelper.verifyExchangeRateCard(Arrays.asList(USD, EUR), CNY, ORG_A, JULY, "Card 1", plugin));
        // Id 99 has no currency row, so its name appears as empty brackets, and the result is
        // still false.
        assertFalse(BaseDataHelper.verifyExchangeRateCard(Arrays.asList(99L), CNY, ORG_A, JULY, "Card 1", plugin));
        assertTrue(plugin.getView().getShownForms().get(1).getCustomParam("errorMsg").toString().contains("没有维护[]转换"));
        // With flag yes the check passes despite C4 and shows no third form.
        plugin.getView().getFormShowParameter().setCustomParam("flag", "yes");
        assertTrue(BaseDataHelper.verifyExchangeRateCard(Arrays.asList(USD, C4), CNY, ORG_A, JULY, "Card 1", plugin));
        assertEquals(2, plugin.getView().getShownForms().size());
    }

    @Test
    void isInternalChecksTheCounterparty() {
        // True only for supplier 1, whose row carries 5 in its last column. A NULL there (supplier
        // 2), 0 (customer 1), an absent id, another recpayertype or a null recpayer all give
        // false.
        assertTrue(BaseDataHelper.isInternal(bill("bd_supplier", 1L)));
        assertFalse(BaseDataHelper.isInternal(bill("bd_supplier", 2L)));
        assertFalse(BaseDataHelper.isInternal(bill("bd_supplier", 99L)));
        assertFalse(BaseDataHelper.isInternal(bill("bd_customer", 1L)));
        assertFalse(BaseDataHelper.isInternal(bill("bos_user", 1L)));
        assertFalse(BaseDataHelper.isInternal(bill("bd_supplier", null)));
    }

    static DynamicObject bill(String recpayertype, Long recpayer) {
        DynamicObject bill = new DynamicObject();
        bill.set("recpayertype", recpayertype);
        bill.set("recpayer", recpayer);
        return bill;
    }
}

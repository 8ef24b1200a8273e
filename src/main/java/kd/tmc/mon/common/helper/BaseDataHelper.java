/*
 * Looks up exchange rates between currencies for an organization and warns the user in a dialog
 * when a rate is missing. getExchangeRate finds the organization's rate table through OrgHelper
 * and asks BaseDataServiceHelper for the rate. It returns ONE for equal or unset currencies and
 * ZERO when no rate exists. Both verify methods call it once per source currency and turn each
 * ZERO into a Warning entry. showOperationResultMulti then shows those entries in the
 * bos_operationresult modal. getExchangeRateByTable uses a given rate table and falls back to the
 * organization's table, and isInternal tests a bill's supplier or customer counterparty. All
 * methods are static and share no state.
 */
package kd.tmc.mon.common.helper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.DataEntitySerializerOption;
import kd.bos.entity.operate.result.IOperateInfo;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.validate.ErrorLevel;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.tmc.fbp.common.util.EmptyUtil;

public class BaseDataHelper {

	/**
	 * 函数说明:根据<币别 组织 日期>查询对应的汇率
	 * 
	 * @param sourceCurrencyId
	 *            币别id
	 * @param targetCurrencyId
	 *            币别id
	 * @param orgId
	 *            组织id
	 * @param date
	 *            日期
	 * @return exchangeRate
	 */
	public static BigDecimal getExchangeRate(Long sourceCurrencyId, Long targetCurrencyId, Long orgId, Date date) {
		// ONE is the result for equal or unset currencies, so multiplying an amount by it leaves
		// the amount unchanged.
		BigDecimal exchangeRate = BigDecimal.ONE;
		// A null date means the rate valid today.
		if (date == null) {
			date = new Date();
		}
		// A null or 0 id counts as unset; for example, a source of 0 and a target of 7 returns 1
		// without any lookup.
		if ((sourceCurrencyId == null || sourceCurrencyId == 0) || (targetCurrencyId == null || targetCurrencyId == 0)
				|| sourceCurrencyId.equals(targetCurrencyId)) {
			return exchangeRate;
		}
		if (sourceCurrencyId.longValue() == targetCurrencyId.longValue()) {
			return exchangeRate;
		}
		Long exchangeRateTableId = OrgHelper.getExrateTable(orgId);
		// 获取汇率
		exchangeRate = BaseDataServiceHelper.getExchangeRate(exchangeRateTableId, sourceCurrencyId, targetCurrencyId, date);
		// A missing rate becomes ZERO, which both verify methods treat as the marker of an
		// unmaintained rate.
		if (EmptyUtil.isNoEmpty(exchangeRate)) {
			return exchangeRate;
		}
		return BigDecimal.ZERO;
	}

	public static Map<Long, BigDecimal> getExchangeRate(List<Long> srcCurIds, Long tarCurId, Long orgId, Date date) {
		// Duplicate ids collapse to one key, though each occurrence still runs its own lookup.
		Map<Long, BigDecimal> exRateMap = new HashMap<>(srcCurIds.size());
		for (Long srcCurId : srcCurIds) {
			BigDecimal exRate = getExchangeRate(srcCurId, tarCurId, orgId, date);
			exRateMap.put(srcCurId, exRate);
		}
		return exRateMap;
	}

	public static boolean verifyExchangeRate(List<Long> sourceCurrencyIdLst, Long targetCurrencyId, Long orgId, Date date,
			AbstractFormPlugin plugin) {
		if (date == null) {
			date = new Date();
		}
		List<OperateErrorInfo> errorLst = new ArrayList<OperateErrorInfo>();
		// "bos_org" and "bd_currency" are the same strings as MonEntityConst.ENTITY_BOS_ORG and
		// ENTITY_BD_CURRENCY.
		DynamicObject orgInfo = QueryServiceHelper.queryOne("bos_org", "name", new QFilter[]{new QFilter("id", "=", orgId)});
		QFilter srcCurrency = new QFilter("id", "in", sourceCurrencyIdLst);
		DynamicObjectCollection srcCurrencyInfo = QueryServiceHelper.query("bd_currency", "id,name", new QFilter[]{srcCurrency});
		// If the query returns two rows for one id, the merge function keeps the first name.
		Map<Long, String> srcCurrencyNameMap = srcCurrencyInfo.stream().collect(Collectors.toMap(cur -> cur.getLong("id"), cur -> cur.getString("name"), (e1, e2) -> e1));
		
		QFilter tarCurrency = new QFilter("id", "=", targetCurrencyId);
		DynamicObject tarCurrencyInfo = QueryServiceHelper.queryOne("bd_currency", "name", new QFilter[]{tarCurrency});
		OperationResult result = new OperationResult();
		OperateErrorInfo info = null;
		String msg = "";
		for (Long sourceCurrencyId : sourceCurrencyIdLst) {
			// An id of 0 stands for no currency and is skipped, so it never produces a warning.
			if (0L == sourceCurrencyId) {
				continue;
			}
			// An id missing from the query result still gets its warning, only with an empty
			// currency name.
			String srcCurrencyName =srcCurrencyNameMap.get(sourceCurrencyId) == null?"":srcCurrencyNameMap.get(sourceCurrencyId);
			BigDecimal rate = getExchangeRate(sourceCurrencyId, targetCurrencyId, orgId, date);
			// Compares against the ZERO sentinel from getExchangeRate; a currency whose rate was
			// found adds no entry.
			if (rate.equals(BigDecimal.ZERO)) {
				info = new OperateErrorInfo();
				msg = String.format(ResManager.loadKDString("%1$s: 没有维护[%2$s]转换报告币[%3$s]的汇率", "BaseDataHelper_0", "tmc-mon-common", new Object[0]),
						orgInfo.getString("name"),  srcCurrencyName,tarCurrencyInfo.get("name"));
				info.setMessage(msg);
				info.setLevel(ErrorLevel.Warning);
				errorLst.add(info);
			}
		}
		// The dialog opens only when at least one rate is missing, and false is returned after it
		// is shown.
		if (!errorLst.isEmpty()) {
			result.setAllErrorInfo(errorLst);
			showOperationResultMulti(result, plugin);
			return false;
		}
		return true;
	}
	
	public static boolean verifyExchangeRateCard(List<Long> sourceCurrencyIdLst, Long targetCurrencyId, Long orgId, Date date,
			String cardName, AbstractFormPlugin plugin) {
		// 卡片展示
		if (date == null) {
			date = new Date();
		}

		List<OperateErrorInfo> errorLst = new ArrayList<OperateErrorInfo>();
		DynamicObject orgInfo = QueryServiceHelper.queryOne("bos_org", "name", new QFilter[]{new QFilter("id", "=", orgId)});
		QFilter srcCurrency = new QFilter("id", "in", sourceCurrencyIdLst);	
		DynamicObjectCollection srcCurrencyInfo = QueryServiceHelper.query("bd_currency", "id,name", new QFilter[]{srcCurrency});
		QFilter tarCurrency = new QFilter("id", "=", targetCurrencyId);
		DynamicObject tarCurrencyInfo = QueryServiceHelper.queryOne("bd_currency", "name", new QFilter[]{tarCurrency});
		OperationResult result = new OperationResult();
		OperateErrorInfo info = null;
		String msg = "";
		for (Long sourceCurrencyId : sourceCurrencyIdLst) {
			// Skips every id that EmptyUtil.isNoEmpty rejects, unlike verifyExchangeRate, which
			// skips only 0.
			if (!EmptyUtil.isNoEmpty(sourceCurrencyId)) {
				continue;
			}
			// The name is found by scanning the queried rows for a matching id instead of building
			// a map first.
			String srcCurrencyName = srcCurrencyInfo.stream().filter(value -> sourceCurrencyId.equals(value.getLong("id"))).map(value -> value.getString("name")).findFirst().orElse("");
			
			BigDecimal rate = getExchangeRate(sourceCurrencyId, targetCurrencyId, orgId, date);
			if (rate.equals(BigDecimal.ZERO)) {
				info = new OperateErrorInfo();
				msg = String.format(ResManager.loadKDString("%1$s : %2$s: 没有维护[%3$s]转换报告币[%4$s]的汇率", "BaseDataHelper_1", "tmc-mon-common", new Object[0]),
						cardName,orgInfo.getString("name"), srcCurrencyName,tarCurrencyInfo.get("name"));
				info.setMessage(msg);
				info.setLevel(ErrorLevel.Warning);
				errorLst.add(info);
			}
		}
		// When the opening form passed a custom parameter flag equal to "yes", the check passes
		// and no dialog is shown, even if warnings were collected.
		Object flag=plugin.getView().getFormShowParameter().getCustomParam("flag");
		if (flag!=null&&"yes".equals(String.valueOf(flag))) {
			return true;
		} else if (!errorLst.isEmpty()) {
			result.setAllErrorInfo(errorLst);
			showOperationResultMulti(result, plugin);
			return false;
		}
		return true;
	}

	/**
	 * functionname: showOperationResultMulti
	 * description:多组织操作结果反馈
	 */
	private static void showOperationResultMulti(OperationResult operationResult, AbstractFormPlugin plugin) {
		List<IOperateInfo> errorInfos = operationResult.getAllErrorOrValidateInfo();

		FormShowParameter parameters = new FormShowParameter();
		// The result opens as a modal bos_operationresult form with its title hidden.
		parameters.getOpenStyle().setShowType(ShowType.Modal);
		parameters.setFormId("bos_operationresult");
		parameters.setShowTitle(false);
		DataEntitySerializerOption option = new DataEntitySerializerOption();
		// 不序列化复杂属性，如org等
		option.setIncludeComplexProperty(false);

		StringBuilder buf = new StringBuilder();
		buf.append("<div style='overflow:auto;word-wrap:break-word;word-break:break-all;width:100%'>");
		int len = errorInfos.size();
		// Only the first five messages are rendered, each followed by <br/>; with seven warnings,
		// five are shown and hasMore is true.
		for (int i = 0; i < 5 && i < len; i++) {
			buf.append(errorInfos.get(i).getMessage()).append("<br/>");
		}
		parameters.setCustomParam("hasMore", errorInfos.size() > 5);
		parameters.setCustomParam("errorMsg", buf.append("</div>").toString().trim());
		plugin.getView().showForm(parameters);
	}

	/**
	 * 函数说明:根据<币别 日期 汇率表>查询对应的汇率
	 *
	 * @param sourceCurrencyId
	 *            币别id
	 * @param targetCurrencyId
	 *            币别id
	 * @param orgId
	 *            组织id
	 * @param exratedate
	 *            日期
	 * @param exchangeRateTableId
	 *            汇率表id
	 * @return exchangeRate
	 */
	public static BigDecimal getExchangeRateByTable(Long sourceCurrencyId, Long targetCurrencyId, Long orgId, Date exratedate,
			Long exchangeRateTableId) {
		BigDecimal exchangeRate = BigDecimal.ONE;
		if ((sourceCurrencyId == null || sourceCurrencyId == 0) || (targetCurrencyId == null || targetCurrencyId == 0)
				|| sourceCurrencyId.equals(targetCurrencyId)) {
			return exchangeRate;
		}
		if (sourceCurrencyId.longValue() == targetCurrencyId.longValue()) {
			return exchangeRate;
		}
		// 未指定汇率表时取组织的汇率表
		if (exchangeRateTableId == null || exchangeRateTableId.longValue() == 0L || MonHelper.isEmpty(exchangeRateTableId)) {
			exchangeRateTableId = OrgHelper.getExrateTable(orgId);
		}

		// 获取汇率
		exchangeRate = BaseDataServiceHelper.getExchangeRate(exchangeRateTableId, sourceCurrencyId, targetCurrencyId, exratedate);
		return exchangeRate;
	}

	public static boolean isInternal(DynamicObject bill) {
		String recpayertype = bill.getString("recpayertype");
		Long recpayer = bill.getLong("recpayer");
		// A bill with no counterparty id or no counterparty type is never internal.
		if (recpayer == 0 || MonHelper.isEmpty(recpayertype)) {
			return false;
		}
		// Only supplier and customer counterparties are loaded; any other type returns false
		// without a query.
		if (!recpayertype.equals("bd_supplier") && !recpayertype.equals("bd_customer")) {
			return false;
		}
		DynamicObject object = BusinessDataServiceHelper.loadSingle(recpayer, recpayertype);
		if (MonHelper.isNotEmpty(object)) {
			// A positive internal_company_id on the loaded supplier or customer marks the bill as
			// internal.
			return object.getLong("internal_company_id") > 0;
		}
		return false;
	}
}

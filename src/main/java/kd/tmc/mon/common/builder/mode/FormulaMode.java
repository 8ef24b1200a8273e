/*
 * Evaluates a user-entered Excel-style formula against one source row and returns the result cast
 * to T. Compiling happens once, in the constructor: the formula is parsed into an Expr, the names
 * of the user-defined functions it calls are collected, and every variable path is turned into an
 * IVariableMode by buildVarMode. Each GetValue call then loads the row into the shared
 * CRExpressionContext and reads each variable's value from that context. It also creates the
 * needed function instances bound to the same context and runs FormulaEngine.
 */
package kd.tmc.mon.common.builder.mode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.botp.runtime.CRExpressionContext;
import kd.bos.entity.formula.OutValue;
import kd.bos.entity.function.BOSUDFunction;
import kd.bos.entity.function.FunctionManage;
import kd.bos.entity.function.UDFunctionVisitor;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.formula.FormulaEngine;
import kd.bos.formula.excel.Expr;
import kd.tmc.mon.common.builder.ISingleTaskContext;

public class FormulaMode<T> implements IGetValueMode<T> {

    protected String formula;
    protected ISingleTaskContext taskContext;
    /**
     * Variable modes in the order extractVariables returned their names; only CompileFormula adds
     * to it.
     */
    protected List<IVariableMode> vars = new ArrayList<>();
    protected FunctionManage funcLib;
    protected CRExpressionContext expContext;
    /**
     * A set, so a function called several times in the formula is instantiated once per
     * evaluation.
     */
    protected Set<String> funcs = new HashSet<>();
    /**
     * Parsed once per compile and reused by every GetValue call.
     */
    protected Expr expr;

    public FormulaMode(ISingleTaskContext taskContext, String formula) {
        this.taskContext = taskContext;
        // Must be assigned before setFormula, because buildVarMode classifies function-style
        // variables against this library.
        this.funcLib = taskContext.getFuncLib();
        setFormula(formula);
        // Compiling never reads this context, so creating it after setFormula is harmless;
        // GetValue replaces its row and field properties on each call.
        this.expContext = new CRExpressionContext(null, null, null);
    }

    public final void setFormula(String formula) {
        CompileFormula(formula);
    }

    public String getFormula() {
        return formula;
    }

    public List<IVariableMode> getVars() {
        return vars;
    }

    public Set<String> getFuncs() {
        return funcs;
    }

    @Override
    public T GetValue(Map<String, DynamicProperty> fldProperties, DynamicObject sourceRow, DynamicObject extRow) {
        // The one context instance is reused for every row, so each call overwrites the row left
        // by the previous call.
        expContext.setActiveRow(sourceRow);
        expContext.setFldProperties(fldProperties);
        Map<String, Object> ctx = getVarValues(expContext);
        try {
            // Functions are created per call so each instance is bound to the context holding the
            // current row.
            BOSUDFunction[] funcInstances = createUDFunctions(expContext);
            @SuppressWarnings("unchecked")
            T v = (T) FormulaEngine.execExcelFormula(expr, ctx,
                    funcInstances);
            return v;
        } catch (Throwable exp) {
            // Any failure from function creation or the engine becomes one KDBizException whose
            // text is the formula, a line break, a localized prefix and the cause's message.
            StringBuilder sb = new StringBuilder();
            sb.append(formula);
            sb.append("  \r\n");
            String msg = ResManager.loadKDString("表达式取值出错。", "FormulaMode_1", "tmc-mon-common", new Object[0]);
            sb.append(msg);
            sb.append(exp.getMessage());
            throw new KDBizException(exp, BosErrorCode.expressionParseFailed, new Object[]{sb.toString()});
        }
    }

    /**
     * 根据参数中的名称，从公式函数库生成函数实例
     *
     * @return BOSUDFunction[]
     */
    private BOSUDFunction[] createUDFunctions(CRExpressionContext expContext) {
        // Returns null rather than an empty array when the formula calls no user-defined function,
        // and the engine receives that null.
        if (getFuncs().isEmpty()) {
            return null;
        }
        List<BOSUDFunction> instances = new ArrayList<>();
        for (String funcName : getFuncs()) {
            // Names missing from the library are skipped, so the array can be shorter than funcs
            // or even empty.
            if (funcLib.getFuncMap().containsKey(funcName)) {
                BOSUDFunction instance = funcLib.getFuncMap().get(funcName).getInstance(expContext);
                instances.add(instance);
            }
        }
        return instances.toArray(new BOSUDFunction[instances.size()]);
    }

    /**
     * 得到上下文中存储的取值结果
     *
     * @param expContext 表达式上下文
     * @return Map 变量名与取值的映射
     */
    protected Map<String, Object> getVarValues(CRExpressionContext expContext) {
        Map<String, Object> ctx = new HashMap<>();
        for (IVariableMode var : getVars()) {
            OutValue<Object> value = new OutValue<>();
            // An unresolved variable still goes into the map with a null value, so the engine sees
            // every name extracted at compile time.
            if (!expContext.tryGetValue(var.getVar(), value)) {
                ctx.put(var.getVar(), null);
                continue;
            }
            Object item = value.get();
            // A value of " A01 " reaches the formula as "A01"; other types pass unchanged.
            if (item instanceof String) {
                item = ((String) item).trim();
            }
            ctx.put(var.getVar(), item);
        }
        return ctx;
    }

    protected Object GetSingleFieldValue(Map<String, DynamicProperty> fldProperties, DynamicObject activeRow, DynamicObject extRow, IVariableMode var) {
        // Goes through the variable mode itself rather than through the expression context that
        // getVarValues uses.
        return var.GetValue(fldProperties, activeRow, extRow);
    }

    /**
     * 编译表达式，由表达式字符串转变为公式对象(Expr)
     *
     * @param formula 公式
     */

    protected void CompileFormula(String formula) {
        this.formula = formula;
        vars.clear();
        funcs.clear();
        String[] varStrings = new String[0];
        try {
            varStrings = FormulaEngine.extractVariables(this.formula);
            expr = FormulaEngine.parseFormula(this.formula);
            UDFunctionVisitor visitor = new UDFunctionVisitor();
            expr.accept(visitor);
            funcs.addAll(visitor.getFuncNames());
        } catch (Throwable exp) {
            StringBuilder sb = new StringBuilder();
            sb.append(this.formula);
            sb.append("  \r\n");
            String msg = ResManager.loadKDString("表达式解析出错：", "FormulaMode_2", "tmc-mon-common", new Object[0]);
            sb.append(msg);
            sb.append(exp.getMessage());
            throw new KDBizException(exp, BosErrorCode.expressionParseFailed, new Object[]{sb.toString()});
        }
        MainEntityType mainEntityType = this.taskContext.getSrcEntityType();

        for (String varString : varStrings) {
            // For "a.b" keyItems is ["a","b"]; only keyItems[0] decides how the variable is
            // classified.
            String[] keyItems = StringUtils.split(varString, ".");
            IVariableMode var = buildVarMode(mainEntityType, varString, keyItems);
            vars.add(var);
        }
    }

    /**
     * 构建变量对象
     *
     * @param mainEntityType
     * @param varString      用户录入的变量表达式
     * @param keyItems       录入的变量表达式解析出的关键字数组
     * @return 变量对象
     */
    protected IVariableMode buildVarMode(MainEntityType mainEntityType, String varString, String[] keyItems) {
        // 取关键字的第一个元素在主实体中查找属性
        IDataEntityProperty property = mainEntityType.findProperty(keyItems[0]);
        // Falls back to an exact-key lookup in the entity's property map when findProperty gives
        // null.
        if (property == null && mainEntityType.getProperties().containsKey(keyItems[0])) {
            property = mainEntityType.getProperties().get(keyItems[0]);
        }
        IVariableMode varMode;
        // 属性
        if (property != null) {
            // A first key that matches a source property wins over a library function of the same
            // name.
            varMode = new SourceBillFieldMode(varString, keyItems, property);
        } else {
            // 函数
            Set<String> funcNames = this.funcLib.getFuncMap().keySet();
            // 获取函数起始位置（左括号）
            int funStartIndex = varString.indexOf('(');
            // For text such as f(x), f must be a library function to make a FormulaVariableMode;
            // any other text becomes an UnknownVariableMode.
            if (funStartIndex >= 0) {
                String fun = varString.substring(0, funStartIndex);
                if(funcNames.contains(fun)){
                    varMode = new FormulaVariableMode(taskContext,varString);
                } else {
                    varMode = new UnknownVariableMode(varString, keyItems);
                }
            } else {
                varMode = new UnknownVariableMode(varString, keyItems);
            }
        }

        return varMode;

    }
}

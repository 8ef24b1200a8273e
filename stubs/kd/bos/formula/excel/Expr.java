/*
 * Stand-in for the host platform's parsed formula, on EvalEx. A function EvalEx does not define
 * parses as a user-defined one and is called through the BOSUDFunction of that name handed to
 * evaluate. Variables are dotted paths ("org.name"), and values are given under those paths.
 */
package kd.bos.formula.excel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.ezylang.evalex.EvaluationException;
import com.ezylang.evalex.Expression;
import com.ezylang.evalex.config.ExpressionConfiguration;
import com.ezylang.evalex.config.FunctionDictionaryIfc;
import com.ezylang.evalex.data.EvaluationValue;
import com.ezylang.evalex.functions.AbstractFunction;
import com.ezylang.evalex.functions.FunctionIfc;
import com.ezylang.evalex.functions.FunctionParameter;
import com.ezylang.evalex.parser.ASTNode;
import com.ezylang.evalex.parser.Token;
import com.ezylang.evalex.parser.Token.TokenType;

import kd.bos.entity.function.BOSUDFunction;
import kd.bos.entity.function.UDFunctionVisitor;

public class Expr {

    private final Set<String> udFuncNames = new LinkedHashSet<>();
    private final Map<String, BOSUDFunction> udFuncs = new HashMap<>();
    private final Expression expression;

    public Expr(String formula) throws Exception {
        FunctionDictionaryIfc standard = ExpressionConfiguration.defaultConfiguration().getFunctionDictionary();
        FunctionDictionaryIfc dictionary = new FunctionDictionaryIfc() {
            @Override
            public void addFunction(String name, FunctionIfc function) {
                standard.addFunction(name, function);
            }

            @Override
            public FunctionIfc getFunction(String name) {
                FunctionIfc function = standard.getFunction(name);
                if (function != null) {
                    return function;
                }
                udFuncNames.add(name);
                return new UDFunction(name);
            }
        };
        expression = new Expression(formula, ExpressionConfiguration.builder().functionDictionary(dictionary).build());
        expression.validate();
    }

    public void accept(UDFunctionVisitor visitor) {
        visitor.getFuncNames().addAll(udFuncNames);
    }

    public List<String> getVariables() throws Exception {
        List<String> variables = new ArrayList<>();
        collectVariables(expression.getAbstractSyntaxTree(), variables);
        return variables;
    }

    private void collectVariables(ASTNode node, List<String> variables) {
        String path = path(node);
        if (path == null) {
            node.getParameters().forEach(child -> collectVariables(child, variables));
        } else if (!variables.contains(path)) {
            variables.add(path);
        }
    }

    private String path(ASTNode node) {
        Token token = node.getToken();
        if (token.getType() == TokenType.VARIABLE_OR_CONSTANT
                && !ExpressionConfiguration.StandardConstants.containsKey(token.getValue())) {
            return token.getValue();
        }
        if (token.getType() == TokenType.STRUCTURE_SEPARATOR) {
            String parent = path(node.getParameters().get(0));
            return parent == null ? null : parent + "." + node.getParameters().get(1).getToken().getValue();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public Object evaluate(Map<String, Object> values, BOSUDFunction[] functions) throws Exception {
        udFuncs.clear();
        for (BOSUDFunction function : functions == null ? new BOSUDFunction[0] : functions) {
            udFuncs.put(function.getName(), function);
        }
        // "org.name" is handed to EvalEx as the field name of a structure org.
        Map<String, Object> data = new HashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            String[] keys = entry.getKey().split("\\.");
            Map<String, Object> structure = data;
            for (int i = 0; i < keys.length - 1; i++) {
                structure = (Map<String, Object>) structure.computeIfAbsent(keys[i], key -> new HashMap<String, Object>());
            }
            structure.put(keys[keys.length - 1], entry.getValue());
        }
        return expression.withValues(data).evaluate().getValue();
    }

    @FunctionParameter(name = "args", isVarArg = true)
    private class UDFunction extends AbstractFunction {

        private final String name;

        UDFunction(String name) {
            this.name = name;
        }

        @Override
        public EvaluationValue evaluate(Expression expression, Token token, EvaluationValue... parameters)
                throws EvaluationException {
            BOSUDFunction function = udFuncs.get(name);
            if (function == null) {
                throw new EvaluationException(token, "Function '" + name + "' has no instance");
            }
            Object[] args = Arrays.stream(parameters).map(EvaluationValue::getValue).toArray();
            return expression.convertValue(function.call(args));
        }
    }
}

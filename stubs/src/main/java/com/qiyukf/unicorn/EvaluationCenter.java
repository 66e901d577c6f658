// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): custom evaluation handler; none is registered here.
package com.qiyukf.unicorn;

public class EvaluationCenter {
    private static final EvaluationCenter INSTANCE = new EvaluationCenter();

    public static EvaluationCenter getInstance() {
        return INSTANCE;
    }

    public Object getEvaluationHandler() {
        return null;
    }
}

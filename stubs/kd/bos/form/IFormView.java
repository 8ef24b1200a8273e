/*
 * Stand-in for the host platform's form view. The host would open a shown form in its client;
 * this view keeps each FormShowParameter it was asked to show, so a caller can read them.
 */
package kd.bos.form;

import java.util.ArrayList;
import java.util.List;

public class IFormView {

    private final FormShowParameter formShowParameter = new FormShowParameter();
    private final List<FormShowParameter> shownForms = new ArrayList<>();

    /** The parameter this view was opened with. */
    public FormShowParameter getFormShowParameter() {
        return formShowParameter;
    }

    public void showForm(FormShowParameter parameter) {
        shownForms.add(parameter);
    }

    public List<FormShowParameter> getShownForms() {
        return shownForms;
    }
}

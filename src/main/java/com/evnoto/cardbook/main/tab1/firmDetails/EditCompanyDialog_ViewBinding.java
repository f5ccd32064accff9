/*
 * Butterknife binding for EditCompanyDialog. It finds the eleven input fields and the company row
 * by id inside a root view and writes them into the dialog's package-private fields, and unbind
 * sets them all back to null. The dialog's ButterKnife.bind(this) call in onCreate leads here,
 * after setContentView, so the views already exist. A missing id, or a view of the wrong class,
 * throws when binding with a message naming the field.
 */
package com.evnoto.cardbook.main.tab1.firmDetails;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnoto.cardbook.R;

public class EditCompanyDialog_ViewBinding implements Unbinder {

    private EditCompanyDialog target;

    /**
     * Searches the decor view, which holds the dialog's content once setContentView has run.
     */
    public EditCompanyDialog_ViewBinding(EditCompanyDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public EditCompanyDialog_ViewBinding(EditCompanyDialog target, View source) {
        this.target = target;

        target.et_company_name = Utils.findRequiredViewAsType(source, R.id.et_company_name, "field 'et_company_name'", EditText.class);
        target.et_position = Utils.findRequiredViewAsType(source, R.id.et_position, "field 'et_position'", EditText.class);
        target.et_address = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'et_address'", EditText.class);
        target.et_tel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'et_tel'", EditText.class);
        target.et_industry = Utils.findRequiredViewAsType(source, R.id.et_industry, "field 'et_industry'", EditText.class);
        target.et_department = Utils.findRequiredViewAsType(source, R.id.et_department, "field 'et_department'", EditText.class);
        target.et_website = Utils.findRequiredViewAsType(source, R.id.et_website, "field 'et_website'", EditText.class);
        target.et_business = Utils.findRequiredViewAsType(source, R.id.et_business, "field 'et_business'", EditText.class);
        target.et_accountBank = Utils.findRequiredViewAsType(source, R.id.et_accountBank, "field 'et_accountBank'", EditText.class);
        target.et_accountNo = Utils.findRequiredViewAsType(source, R.id.et_accountNo, "field 'et_accountNo'", EditText.class);
        target.et_taxNo = Utils.findRequiredViewAsType(source, R.id.et_taxNo, "field 'et_taxNo'", EditText.class);
        // layout_company is used by the dialog only as the anchor for the company popup.
        target.layout_company = Utils.findRequiredViewAsType(source, R.id.layout_company, "field 'layout_company'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        EditCompanyDialog target = this.target;
        // A second unbind throws, so the owner must call it only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_company_name = null;
        target.et_position = null;
        target.et_address = null;
        target.et_tel = null;
        target.et_industry = null;
        target.et_department = null;
        target.et_website = null;
        target.et_business = null;
        target.et_accountBank = null;
        target.et_accountNo = null;
        target.et_taxNo = null;
        target.layout_company = null;
    }
}

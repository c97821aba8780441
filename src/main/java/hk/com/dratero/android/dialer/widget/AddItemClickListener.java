package hk.com.dratero.android.dialer.widget;

import android.view.View;

/**
 * The "add" row of a contact detail category: adds an empty editable item.
 */
class AddItemClickListener implements View.OnClickListener {
    final ContactDetailItemCategoryView categoryView;

    AddItemClickListener(ContactDetailItemCategoryView categoryView) {
        this.categoryView = categoryView;
    }

    @Override
    public void onClick(View v) {
        categoryView.addEmptyItem();
    }
}

/*
 * Default neutral-button action: a click dismisses whatever dialog the builder holds at that
 * moment, and does nothing while it holds none.
 */
package mobi.ralvoto.dialog;

import android.view.View;

    class ThirdDismissClickListener implements View.OnClickListener {
        final DialogBuilder builder;
        ThirdDismissClickListener(DialogBuilder builder) {
                this.builder = builder;
        }

        @Override
        public void onClick(View v) {
                if (builder.dialog != null)
                        builder.dialog.dismiss();
        }

}

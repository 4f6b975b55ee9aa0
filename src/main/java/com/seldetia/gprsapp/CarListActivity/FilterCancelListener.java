/*
 * Closes the filter dialog and leaves the selection and filter mode unchanged.
 */
package com.seldetia.gprsapp.CarListActivity;

import android.view.View;

final class FilterCancelListener implements View.OnClickListener {
   final CarFilterDialog dialog;

   FilterCancelListener(CarFilterDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.dismiss();
   }
}

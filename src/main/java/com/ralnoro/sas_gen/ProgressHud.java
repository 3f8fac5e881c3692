/*
 * Modal progress dialog. showProgress builds it with the progress_hud layout, fills or hides the
 * message, blocks cancelling, centers the window with a light dim and shows it. The spinner
 * image's animation starts when the window's focus changes.
 */
package com.ralnoro.sas_gen;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public final class ProgressHud extends Dialog {
   private ProgressHud(Context context) {
      super(context, R.style.ProgressHUD);
   }

   public static ProgressHud showProgress(Context context, String message) {
      ProgressHud hud = new ProgressHud(context);
      hud.setTitle("");
      hud.setContentView(R.layout.progress_hud);
      // An empty message hides the text view entirely, while a null message throws at length().
      if(message.length() == 0) {
         hud.findViewById(R.id.message).setVisibility(View.GONE);
      } else {
         ((TextView)hud.findViewById(R.id.message)).setText(message);
      }

      hud.setCancelable(false);
      hud.setOnCancelListener(null);
      hud.getWindow().getAttributes().gravity = Gravity.CENTER;
      // The attributes are edited and then passed back through setAttributes so that the 0.2 dim
      // takes effect.
      WindowManager.LayoutParams attributes = hud.getWindow().getAttributes();
      attributes.dimAmount = 0.2F;
      hud.getWindow().setAttributes(attributes);
      hud.show();
      return hud;
   }

   @Override
   public final void onWindowFocusChanged(boolean hasFocus) {
      ((AnimationDrawable)((ImageView)this.findViewById(R.id.spinnerImageView)).getBackground()).start();
   }
}

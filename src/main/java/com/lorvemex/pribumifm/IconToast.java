/*
 * Shows a short toast at the screen's center, with an icon placed before the message.
 */
package com.lorvemex.pribumifm;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class IconToast{
    private Context context;

    public IconToast(Context context){
        this.context = context;
    }

    public void showToast(int iconId, String message){
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        /*
        Show the toast in the middle of the screen.
         */
        toast.setGravity(Gravity.CENTER, 0, 0);
        // Depends on the toast's default view being a LinearLayout; index 0 puts the image ahead
        // of the message text.
        LinearLayout linearLayout = (LinearLayout) toast.getView();
        ImageView image = new ImageView(context);
        image.setImageResource(iconId);
        linearLayout.addView(image, 0);
        toast.show();
    }
}

/*
 * A ClickableSpan whose click does nothing, so it only gives text the standard link look.
 */
package app.bazi.helper;

import android.text.style.ClickableSpan;
import android.view.View;

public class LinkSpan extends ClickableSpan {

    @Override
    public void onClick(View widget) {
    }
}

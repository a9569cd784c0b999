// Stand-in (stubs/) for the EnchantedViewPager library, which no registry serves: a ViewPager
// whose pages shrink (useScale) and fade (useAlpha) away from the centre.
package com.tiagosantos.enchantedviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class EnchantedViewPager extends ViewPager {
    private boolean scale, alpha;

    public EnchantedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, (page, position) -> {
            float away = Math.min(1f, Math.abs(position));
            if (scale) {
                page.setScaleX(1f - 0.2f * away);
                page.setScaleY(1f - 0.2f * away);
            }
            if (alpha) {
                page.setAlpha(1f - 0.5f * away);
            }
        });
    }

    public void useScale() {
        scale = true;
    }

    public void useAlpha() {
        alpha = true;
    }
}

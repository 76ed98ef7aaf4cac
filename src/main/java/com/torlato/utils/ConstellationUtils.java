package com.torlato.utils;

import com.torlato.movie.R;

/**
 * The icon of a star sign, from its name as the user profile gives it (e.g. "白羊座").
 */
public class ConstellationUtils {

	private static final String[] NAMES = { "白羊", "金牛", "双子", "巨蟹", "狮子", "处女", "天秤", "天蝎", "射手", "摩羯",
			"水瓶", "双鱼" };
	private static final int[] ICONS = { R.drawable.astro_aries, R.drawable.astro_taurus, R.drawable.astro_gemini,
			R.drawable.astro_cancer, R.drawable.astro_leo, R.drawable.astro_virgo, R.drawable.astro_libra,
			R.drawable.astro_scorpio, R.drawable.astro_sagittarius, R.drawable.astro_capricorn,
			R.drawable.astro_aquarius, R.drawable.astro_pisces };

	/** The sign's icon; an unknown name gets the first sign's. */
	public static int getAstro(String astro) {
		for (int i = 0; astro != null && i < NAMES.length; i++) {
			if (astro.startsWith(NAMES[i])) {
				return ICONS[i];
			}
		}
		return ICONS[0];
	}
}

/*
 * Builds Fish sprites from one of seven drawables picked at random. Each decoded bitmap is kept,
 * so repeated picks of the same drawable share one image. A single process-wide instance holds the
 * context and the cache, and createFish returns null instead of throwing when decoding fails.
 */
package com.belsaren.underwaterlivelock.livewallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belsaren.underwaterlivelock.R;

import java.util.HashMap;
import java.util.Random;

public class FishFactory {
	static FishFactory instance;
	
	public static final int[] fishResIds = new int[] {
		R.drawable.fish01,
		R.drawable.fish02,
		R.drawable.fish03,
		R.drawable.fish04,
		R.drawable.fish05,
		R.drawable.fish06,
		R.drawable.fish07
	};
	Context context;	
	Random random;
	HashMap bitmapCache = new HashMap();

	private FishFactory(Context context) {
		this.context = context;
		random = new Random();
	}
	
	/**
	 * Only the first call's context is kept; contexts passed in later calls are ignored.
	 */
	public static FishFactory getInstance(Context context) {
		if (instance == null) {
			instance = new FishFactory(context);
		}
		return instance;
	}	
	
	public Sprite createFish(int w, int h) {
		int idx = random.nextInt(fishResIds.length);		
		Sprite fish = null;
		
		try {
			// Keyed by the array index, so the cache holds at most one bitmap per entry in
			// fishResIds.
			Bitmap bitmap = (Bitmap) bitmapCache.get(idx);
			if (bitmap == null) {
				bitmap =  BitmapFactory.decodeResource(context.getResources(), fishResIds[idx]);
				bitmapCache.put(idx, bitmap);				
			}
			fish = Fish.create(w, h, bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}		
		return fish;
	}	
}

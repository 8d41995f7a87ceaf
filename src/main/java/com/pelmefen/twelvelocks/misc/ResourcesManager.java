/*
 * Wraps the activity's resources to fetch strings, bitmaps and raw streams, either by id or by
 * resource name. It also builds the default font that scenes reach through the defaultFont field.
 * The by-name methods turn a name into an id with getIdentifier in the app's package, then call
 * the by-id methods.
 */
package com.pelmefen.twelvelocks.misc;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.pelmefen.twelvelocks.R;

import java.io.InputStream;

public class ResourcesManager
{
    private Activity activity;
    public DrawFont defaultFont;
    public GameSounds gameSounds;

    public ResourcesManager(Activity activity, GameSounds gameSounds)
    {
        this.activity = activity;
        this.gameSounds = gameSounds;
        //карта шрифта
        this.defaultFont = new DrawFont(
                new Sprite(getImage(R.drawable.font_default), 10, 12, 1, 0),
                "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz" +
                "БГДЁЖЗИЙЛПУФЦЧШЭЮЯбвгдёжзнйлмтфцчшщэюя0123456789.,?!ЬЫЪьыъЩ",
                32,
                new int[] {45, 38, 41, 42, 39, 41, 45, 43, 26, 43, 42, 33, 49, 41, 46, 31, 46, 35, 43, 48, 38, 39, 55, 41, 39, 42,
                37, 38, 38, 40, 31, 35, 44, 35, 12, 21, 33, 29, 50, 34, 33, 34, 42, 32, 30, 34, 43, 32, 48, 34, 39, 35,
                39, 41, 49, 38, 53, 41, 45, 45, 43, 43, 42, 60, 53, 39, 59, 38, 52, 37, 25, 27, 26, 40, 31, 47, 24, 27,
                40, 28, 47, 31, 46, 39, 27, 40, 49, 28, 38, 24, 42, 28, 43, 41, 43, 45, 41, 43, 40, 43, 12, 14, 39, 13,
                31, 46, 37, 25, 34, 31, 60},
                1,
                "АВЕКМНОРСТХаеикопрсух", "ABEKMHOPCTXaeukonpcyx");
    }

    public String getText(int resourceId)
    {
        // toString drops any styling spans the resource text carries.
        return activity.getText(resourceId).toString();
    }

    public String getTextByCode(String textIdentifier)
    {
        // An unknown name makes getIdentifier return 0, and fetching id 0 throws
        // Resources.NotFoundException.
        return getText(activity.getResources().getIdentifier(textIdentifier, "string", activity.getPackageName()));
    }

    public Bitmap getImage(int resourceId)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With the target set to the default 160 dpi, a bitmap from the plain drawable folder
        // keeps its stored pixel size whatever the screen density.
        options.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
        return BitmapFactory.decodeResource(activity.getResources(), resourceId, options);
    }

    public Bitmap getImageByCode(String imageIdentifier)
    {
        return getImage(activity.getResources().getIdentifier(imageIdentifier, "drawable", activity.getPackageName()));
    }

    public InputStream openInputStream(String name)
    {
        Resources res = activity.getResources();
        // With a null type, the name itself must include the type, as in raw/name, for the lookup
        // to succeed; otherwise the id is 0 and openRawResource throws.
        int id = res.getIdentifier(name, null, activity.getPackageName());
        return res.openRawResource(id);
    }
}

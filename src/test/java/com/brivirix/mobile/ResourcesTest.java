/*
 * Robolectric tests that check the generated resource table against the packaged resources. Every
 * R field is resolved by type, the manifest's label, icon and theme are matched to R entries, and
 * themes must point their colour attributes at the expected colours.
 */
package com.brivirix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final Resources resources = app.getResources();

  @Test
  public void everyIdResolvesToItsOwnResource() throws Exception {
    int count = 0;
    // R's nested classes are the resource types, and getInt(null) works because their fields are
    // static ints.
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getDeclaredFields()) {
        int id = field.getInt(null);
        assertEquals(type.getSimpleName(), resources.getResourceTypeName(id));
        // Entry names may contain dots, which R field names carry as underscores, so the name is
        // normalised before comparing.
        assertEquals(field.getName(), resources.getResourceEntryName(id).replace('.', '_'));
        // Each type is resolved its own way: drawables and mipmaps must load, raw files must open
        // and close, and styles are only type-checked.
        switch (type.getSimpleName()) {
          case "drawable":
          case "mipmap":
            assertNotNull(field.getName(), app.getDrawable(id));
            break;
          case "raw":
            resources.openRawResource(id).close();
            break;
          case "style":
            break;
          default:
            resources.getValue(id, new TypedValue(), true);
        }
        count++;
      }
    }
    // This is the fixed total of R fields, so adding or removing any resource changes it.
    assertEquals(47, count);
    assertEquals("localhost", resources.getString(R.string.react_native_dev_server_ip));
    assertEquals(8081, resources.getInteger(R.integer.react_native_dev_server_port));
  }

  @Test
  public void appStartsFromItsManifest() {
    ApplicationInfo info = app.getApplicationInfo();
    assertEquals("com.brivirix.mobile", app.getPackageName());
    assertEquals(resources.getString(R.string.app_name), info.loadLabel(app.getPackageManager()));
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.style.AppTheme, info.theme);
  }

  @Test
  public void stylesApplyTheirColours() {
    int background = android.R.attr.windowBackground;
    assertEquals(R.color.colorPrimary, colour(R.style.AppTheme, android.R.attr.colorPrimary));
    assertEquals(R.color.activityBackground, colour(R.style.AppTheme, background));
    assertEquals(R.color.splashscreen_background, colour(R.style.Theme_App_SplashScreen, background));
  }

  private int colour(int style, int attribute) {
    // A fresh theme keeps each lookup apart from any applied theme, and an unset attribute gives
    // id 0, which fails the comparison.
    TypedArray values = resources.newTheme().obtainStyledAttributes(style, new int[] {attribute});
    int id = values.getResourceId(0, 0);
    // The id is read before recycling, since the array is handed back afterwards.
    values.recycle();
    return id;
  }

  @Test(expected = Resources.NotFoundException.class)
  public void anIdThatRDoesNotHoldIsRefused() {
    // An id 1000 past app_name is expected to hold no entry, so getString must throw.
    resources.getString(R.string.app_name + 1000);
  }
}

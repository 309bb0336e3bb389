package com.renbenix.obtenix.publiclibrary.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.renbenix.changjingmao.phone.R;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The layouts that aapt builds from src/main/res hold every view that a binding looks up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingLayoutTest {

  @Test
  public void everyBuiltBindingInflatesItsLayout() throws Exception {
    // Layouts are inflated in the app's activities, under the app's theme.
    Context themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    LayoutInflater inflater = LayoutInflater.from(themed);
    List<String> failures = new ArrayList<>();
    int inflated = 0;
    for (String pkg : new String[] {"com.renbenix.obtenix.cellphone.databinding",
        "com.renbenix.obtenix.publiclibrary.databinding"}) {
      for (Class<?> binding : bindingClasses(pkg)) {
        FrameLayout parent = new FrameLayout(themed);
        try {
          ViewBinding result;
          try {
            Method inflate = binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class,
                boolean.class);
            result = (ViewBinding) inflate.invoke(null, inflater, parent, false);
          } catch (NoSuchMethodException merge) {
            // A <merge> layout inflates straight into its parent.
            result = (ViewBinding) binding.getMethod("inflate", LayoutInflater.class,
                ViewGroup.class).invoke(null, inflater, parent);
          }
          if (result.getRoot() == null) {
            failures.add(binding.getSimpleName() + ": no root");
          }
          inflated++;
        } catch (InvocationTargetException e) {
          failures.add(binding.getSimpleName() + ": " + e.getCause());
        }
      }
    }
    assertTrue("no binding found", inflated > 100);
    assertEquals(new ArrayList<String>(), failures);
  }

  @Test
  public void bindReportsTheFirstMissingViewByName() {
    FrameLayout empty = new FrameLayout(RuntimeEnvironment.getApplication());
    try {
      DialogTipsBinding.bind(empty);
    } catch (NullPointerException expected) {
      assertTrue(expected.getMessage(), expected.getMessage().endsWith("id/btn_sure"));
      return;
    }
    throw new AssertionError("bind accepted a view without the layout's children");
  }

  private static Set<Class<?>> bindingClasses(String pkg) throws Exception {
    Set<Class<?>> found = new LinkedHashSet<>();
    ClassLoader loader = BindingLayoutTest.class.getClassLoader();
    Enumeration<URL> dirs = loader.getResources(pkg.replace('.', '/'));
    while (dirs.hasMoreElements()) {
      File[] files = new File(dirs.nextElement().toURI()).listFiles();
      for (File file : files == null ? new File[0] : files) {
        String name = file.getName();
        if (name.endsWith("Binding.class")) {
          found.add(Class.forName(pkg + "." + name.substring(0, name.length() - 6), true, loader));
        }
      }
    }
    return found;
  }
}

package com.renbenix.obtenix.publiclibrary.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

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
  public void inflatedBindingFindsEachViewOfItsLayout() {
    LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
    DialogTipsBinding binding = DialogTipsBinding.inflate(inflater);
    assertNotNull(binding.btnSure);
    assertNotNull(binding.tipsTitle);
    assertEquals(binding.getRoot(), binding.tipsDetail.getParent());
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
}

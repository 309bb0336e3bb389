package com.renbenix.obtenix.ui.controller;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.EditText;
import android.widget.ImageView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.log.Logger;

import java.security.SecureRandom;

/**
 * 图形验证码：本地生成随机字符画到 ImageView，用户在 EditText 中输入
 * Tapping the picture gives a new code. The check ignores case and surrounding spaces; a wrong
 * input is marked on the EditText and a new code is shown.
 */
public class ImageCodeController {
    // No 0/O, 1/I/l, so the characters cannot be mistaken for each other.
    private static final String CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz";
    private static final int CODE_LENGTH = 4;
    private static final int WIDTH = 200;
    private static final int HEIGHT = 80;

    private final SecureRandom random = new SecureRandom();
    private ImageView imageView;
    private EditText editText;
    private String imageCode;

    public void setViews(ImageView imageView, EditText editText) {
        this.imageView = imageView;
        this.editText = editText;
        if (imageView != null) {
            imageView.setOnClickListener(v -> renewImageCode());
        }
    }

    public void renewImageCode() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        imageCode = builder.toString();
        if (imageView != null) {
            imageView.setImageBitmap(drawCode(imageCode));
        } else {
            Logger.error("image code view null");
        }
    }

    public boolean checkImageCodeCorrect() {
        String input = editText == null ? null : editText.getText().toString().trim();
        boolean correct = imageCode != null && input != null && imageCode.equalsIgnoreCase(input);
        if (!correct) {
            if (editText != null) {
                editText.setText("");
                editText.setError(editText.getContext().getString(R.string.image_code_wrong));
            }
            renewImageCode();
        }
        return correct;
    }

    private Bitmap drawCode(String code) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(240, 240, 240));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A few noise lines make the picture harder to read by machine.
        paint.setStrokeWidth(2);
        for (int i = 0; i < 4; i++) {
            paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
                    random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        paint.setTextSize(HEIGHT * 0.6f);
        paint.setFakeBoldText(true);
        float step = (float) WIDTH / (code.length() + 1);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            canvas.drawText(String.valueOf(code.charAt(i)), step * (i + 0.6f),
                    HEIGHT * 0.7f + random.nextInt(10) - 5, paint);
        }
        return bitmap;
    }
}

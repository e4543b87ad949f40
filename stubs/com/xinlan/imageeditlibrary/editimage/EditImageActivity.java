/* Stand-in for the image editor of com.xinlan.imageeditlibrary, which Maven Central does not
 * serve. The editor itself is not rebuilt: the stand-in hands the picture back unedited, copied to
 * the output path, with the result extras the editor gives (extra_output, image_is_edit). */
package com.xinlan.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EditImageActivity extends Activity {

    public static final String FILE_PATH = "file_path";
    public static final String EXTRA_OUTPUT = "extra_output";
    public static final String IMAGE_IS_EDIT = "image_is_edit";

    private static Intent intent(android.content.Context context, String editImagePath, String outputPath) {
        Intent intent = new Intent(context, EditImageActivity.class);
        intent.putExtra(FILE_PATH, editImagePath);
        intent.putExtra(EXTRA_OUTPUT, outputPath);
        return intent;
    }

    public static void start(Activity activity, String editImagePath, String outputPath, int requestCode) {
        activity.startActivityForResult(intent(activity, editImagePath, outputPath), requestCode);
    }

    public static void start(Fragment fragment, String editImagePath, String outputPath, int requestCode) {
        fragment.startActivityForResult(intent(fragment.getActivity(), editImagePath, outputPath), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String source = getIntent().getStringExtra(FILE_PATH);
        String output = getIntent().getStringExtra(EXTRA_OUTPUT);
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(new File(output))) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            Intent result = new Intent();
            result.putExtra(FILE_PATH, source);
            result.putExtra(EXTRA_OUTPUT, output);
            // Always false here, since the picture is never changed; the library's editor sets it
            // to true once the user has edited the picture.
            result.putExtra(IMAGE_IS_EDIT, false);
            setResult(RESULT_OK, result);
        } catch (IOException | NullPointerException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}

/*
 * MIDlet holds one such listener at a time and calls onActivityResult, then onActivityError, for
 * each result.
 */
package unnamed;

import android.content.Intent;

/**
 * Receives the next activity result; registered with MIDlet.setActivityResultListener(listener),
 * which hands every result to both methods.
 */
public interface ActivityResultListener {
    public void onActivityResult(int requestCode, int resultCode, Intent data);

    public void onActivityError(int requestCode, int resultCode, Intent data);
}

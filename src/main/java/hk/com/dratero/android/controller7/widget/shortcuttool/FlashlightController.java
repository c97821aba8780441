/*
 * Drives the camera flash as a steady torch. turnOn opens the camera, sets FLASH_MODE_TORCH and
 * starts a preview into the given surface. turnOff resets the flash mode, stops the preview and
 * releases the camera. torchOn records whether the camera is held and gates both methods.
 */
package hk.com.dratero.android.controller7.widget.shortcuttool;

import android.hardware.Camera;
import android.view.SurfaceHolder;

public class FlashlightController {
    private boolean torchOn = false;
    private Camera camera = null;

    public FlashlightController() {
        this.torchOn = false;
    }

    public boolean isTorchOn() {
        return this.torchOn;
    }

    /**
     * If a step fails before torchOn is set, the camera is released. A failure in startPreview or
     * cancelAutoFocus leaves the camera open with torchOn true.
     */
    public boolean turnOn(SurfaceHolder previewHolder) {
        if (!this.torchOn) {
            try {
                this.camera = Camera.open();
                Camera.Parameters param = this.camera.getParameters();

                this.camera.setPreviewDisplay(previewHolder);
                param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);

                this.camera.setParameters(param);
                this.torchOn = true;

                this.camera.startPreview();
                this.camera.cancelAutoFocus();
            } catch (Exception e) {
                e.printStackTrace();
                if (!this.torchOn && this.camera != null) {
                    this.camera.release();
                    this.camera = null;
                }
            }
        }

        return this.torchOn ? true : false;
    }

    public boolean turnOff() {
        if (this.torchOn) {
            try {
                Camera.Parameters param = this.camera.getParameters();
                param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                this.camera.setParameters(param);
                this.camera.stopPreview();

                this.camera.release();
                this.torchOn = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A failure keeps torchOn true, so this returns false.
        return this.torchOn ? false : true;
    }
}

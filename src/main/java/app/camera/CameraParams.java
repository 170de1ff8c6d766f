/*
 * Translates the camera library's facing, white-balance and Hdr enums into fixed integer codes
 * through static maps that are filled once at class load, and translates codes back by searching
 * those maps. Flash is handled by two switch methods instead: one turns a code into the Flash
 * modes it can mean, and the other turns a mode into the code pairs that produce it.
 */
package app.camera;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Control;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Hdr;
import com.otaliastudios.cameraview.controls.WhiteBalance;

// Maps camera option enums to their integer camera parameter values and back.
public class CameraParams {
    /**
     * Within each map the values are distinct, so the reverse lookup below finds at most one key
     * per code.
     */
    public static final Map<Facing, Integer> cameraFacingValues = new HashMap<>();
    public static final Map<WhiteBalance, Integer> whiteBalanceValues = new HashMap<>();
    public static final Map<Hdr, Integer> flashValues = new HashMap<>();
    public static CameraParams instance;

    static {
        cameraFacingValues.put(Facing.BACK, 1);
        cameraFacingValues.put(Facing.FRONT, 0);
        whiteBalanceValues.put(WhiteBalance.AUTO, 1);
        whiteBalanceValues.put(WhiteBalance.CLOUDY, 6);
        whiteBalanceValues.put(WhiteBalance.DAYLIGHT, 5);
        whiteBalanceValues.put(WhiteBalance.FLUORESCENT, 3);
        whiteBalanceValues.put(WhiteBalance.INCANDESCENT, 2);
        flashValues.put(Hdr.OFF, 0);
        flashValues.put(Hdr.ON, 18);
    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static CameraParams getInstance() {
        if (instance == null)
            instance = new CameraParams();
        return instance;
    }

    /**
     * Unboxes the mapped code; a facing with no entry makes get return null and intValue throw
     * NullPointerException, and the two getters below behave the same way for their maps.
     */
    public int getFacingValue(@NonNull Facing facing) {
        return cameraFacingValues.get(facing).intValue();
    }

    public int getFlashValue(@NonNull Hdr flashMode) {
        return flashValues.get(flashMode).intValue();
    }

    public int getWhiteBalanceValue(@NonNull WhiteBalance whiteBalance) {
        return whiteBalanceValues.get(whiteBalance).intValue();
    }

    /**
     * Scans the keys and compares with equals, so an int argument autoboxed to Integer matches
     * stored codes by value; getWhiteBalanceForValue(5) returns DAYLIGHT and
     * getWhiteBalanceForValue(4) returns null.
     */
    @Nullable
    public final <C extends Control, T> C findKeyByValue(@NonNull Map<C, T> map, @NonNull T value) {
        for (C key : map.keySet()) {
            if (value.equals(map.get(key)))
                return key;
        }
        return null;
    }

    @Nullable
    public Facing getFacingForValue(int value) {
        return findKeyByValue(cameraFacingValues, value);
    }

    @Nullable
    public Hdr getFlashForValue(int value) {
        return findKeyByValue(flashValues, value);
    }

    @Nullable
    public WhiteBalance getWhiteBalanceForValue(int value) {
        return findKeyByValue(whiteBalanceValues, value);
    }

    /**
     * Codes 0 and 1 both give {OFF, TORCH}, 2 and 4 give {AUTO}, 3 gives {ON}, and any other code
     * falls through to an empty set.
     */
    @NonNull
    public Set<Flash> getFlashModesForValue(int value) {
        Set<Flash> set = new HashSet<>();
        switch (value) {
            case 0:
            case 1:
                set.add(Flash.OFF);
                set.add(Flash.TORCH);
                return set;
            case 2:
            case 4:
                set.add(Flash.AUTO);
                return set;
            case 3:
                set.add(Flash.ON);
                return set;
        }
        return set;
    }

    /**
     * Each pair's first number is a code that getFlashModesForValue maps back to this mode. The
     * second is 2 for TORCH and 0 otherwise, which is what separates TORCH from OFF, since both
     * use codes 0 and 1; a mode with no case gets an empty list.
     */
    @NonNull
    public List<Pair<Integer, Integer>> getFlashPairs(@NonNull Flash flashMode) {
        List<Pair<Integer, Integer>> flashPairs = new ArrayList<>();
        switch (flashMode) {
            case ON:
                flashPairs.add(new Pair(Integer.valueOf(3), Integer.valueOf(0)));
                break;
            case AUTO:
                flashPairs.add(new Pair(Integer.valueOf(2), Integer.valueOf(0)));
                flashPairs.add(new Pair(Integer.valueOf(4), Integer.valueOf(0)));
                break;
            case OFF:
                flashPairs.add(new Pair(Integer.valueOf(1), Integer.valueOf(0)));
                flashPairs.add(new Pair(Integer.valueOf(0), Integer.valueOf(0)));
                break;
            case TORCH:
                flashPairs.add(new Pair(Integer.valueOf(1), Integer.valueOf(2)));
                flashPairs.add(new Pair(Integer.valueOf(0), Integer.valueOf(2)));
                break;
        }
        return flashPairs;
    }
}

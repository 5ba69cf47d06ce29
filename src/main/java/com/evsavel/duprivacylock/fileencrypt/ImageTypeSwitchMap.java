/*
 * Static table indexed by MediaType ordinal that maps IMAGE to 1 and VIDEO to 2 and leaves FILE at
 * 0.
 */
package com.evsavel.duprivacylock.fileencrypt;

final class ImageTypeSwitchMap {
    static final int[] $SwitchMap$com$evsavel$duprivacylock$fileencrypt$MediaType;

    static {
        // Sized from values(), so every constant has a slot, with 0 by default.
        $SwitchMap$com$evsavel$duprivacylock$fileencrypt$MediaType = new int[MediaType.values().length];
        try {
            // Each entry sits in its own try, so a missing enum constant leaves only that slot at
            // 0.
            $SwitchMap$com$evsavel$duprivacylock$fileencrypt$MediaType[MediaType.IMAGE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$evsavel$duprivacylock$fileencrypt$MediaType[MediaType.VIDEO.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

    }

}

/* Stand-in for the BES OTA SDK (other.bes...): only the members this app calls. */
package com.selviro.yssound.other.bes.bessdk;

import java.util.UUID;

public class BesSdkConstants {
    public static final UUID BES_OTA_SERVICE_OTA_UUID = UUID.fromString("791b6b2f-a457-436e-a00e-29dad64d9ac6");
}

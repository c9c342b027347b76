/*
 * Hands the chosen resolution to RAssets, whose regions the example screen draws.
 */
package galmetia.example;

import galmetia.resources.RAssets;
import galmetia.resources.Resolution;

public class Assets extends RAssets {
    public Assets(Resolution resolution) {
        super(resolution);
    }
}

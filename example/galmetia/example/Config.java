package galmetia.example;

import galmetia.BaseConfig;

/**
 * The example's store ids; BaseApp loads this class by name from the app's package.
 */
public class Config extends BaseConfig {
    static {
        init("galmetia.example");
    }
}

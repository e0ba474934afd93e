package zone.norskas.utils.config;

import zone.norskas.BetterGoldenApples;

public class BgAMkDir {
    private BetterGoldenApples main;

    public BgAMkDir(BetterGoldenApples main) {
        this.main = main;
    }

    /**
     * Create the data folder of BgA, and write the default config.yml there when it is missing
     */
    public void execute() {
        main.getDataFolder().mkdirs();
        if (!main.config.exists()) {
            main.saveResource("config.yml", false);
        }
    }
}

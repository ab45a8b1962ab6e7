package it.mic.rassegnastampalib;

/**
 * XML resource IDs, using type byte 0x14. 2132017152 is 0x7F140000, which is entry index 0.
 */
public final class R$xml {
    public static final int backup_regole = 2132017152;
    public static final int impostazioni = 2132017153;
    public static final int impostazioni_tablet = 2132017154;
    public static final int remote_config_defaults = 2132017155;
    public static final int searchable = 2132017156;
    public static final int standalone_badge = 2132017157;
    public static final int standalone_badge_gravity_bottom_end = 2132017158;
    public static final int standalone_badge_gravity_bottom_start = 2132017159;
    public static final int standalone_badge_gravity_top_start = 2132017160;
    public static final int standalone_badge_offset = 2132017161;

    private R$xml() {
    }
}

package it.mic.rassegnastampalib.push;

/**
 * Dati di un evento di una partita ricevuti con la notifica push.
 */
public class MatchEventData {
    /**
     * A plain holder with no logic. Every field is a String and stays null until set.
     */
    public String ids;
    public String idp;
    public String evt;
    public String evttm;
    public String scr;
    public String scrtm;
    public String scrtmid;
    public String ass;
    public String sqc;
    public String sqt;
    public String gsqc;
    public String gsqt;
    public String sqcid;
    public String sqtid;
}

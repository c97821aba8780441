package hk.com.dratero.android;

/**
 * The locale and mobile network codes the launcher last ran with. Launcher reads it in the
 * background (LoadWorkspaceTask), compares it with the current configuration and writes it back
 * on a change (LoadResultThread).
 */
class SlotInfo {

    String locale;

    int mcc = -1;

    int mnc = -1;
}

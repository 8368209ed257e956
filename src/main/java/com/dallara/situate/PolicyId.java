/*
 * Maps a policy id to its short name, to its name plus description, or to its description alone,
 * using three parallel switches over the same eight constants. Any id outside them yields
 * "<undefined>". A switch on a String calls hashCode, so a null id throws NullPointerException in
 * every lookup.
 */
package com.dallara.situate;

public class PolicyId {

    public static final String T = "T";
    public static final String UVR = "UVR";
    public static final String WRU = "WRU";
    public static final String WAG = "WAG";
    public static final String QAC = "QAC";
    public static final String APA = "APA";
    public static final String NUG = "NUG";
    public static final String CHR = "CHR";

    /**
     * Returns the id itself when it is one of the constants, so this also works as a membership
     * check: "UVR" gives "UVR", while "XYZ" gives "<undefined>".
     */
    public static String getPolicyName(String policyId) {
        switch (policyId) {
            case T:
                return T;
            case UVR:
                return UVR;
            case WRU:
                return WRU;
            case WAG:
                return WAG;
            case QAC:
                return QAC;
            case APA:
                return APA;
            case NUG:
                return NUG;
            case CHR:
                return CHR;
            default:
                return "<undefined>";
        }
    }

    /**
     * Each result is the constant followed directly by its parenthesised text, so any spacing
     * lives inside each literal; for example, WRU gives "WRU (Set workflow run-as user)".
     */
    public static String getPolicyNameAndDescription(String policyId) {
        switch (policyId) {
            case T:
                return T + "(Trial run)";
            case UVR:
                return UVR + " (User only sees workflows they have read access to)";
            case WRU:
                return WRU + " (Set workflow run-as user)";
            case WAG:
                return WAG + " (Set workflow acl group owner)";
            case QAC:
                return QAC + " (User can control workflow queue)";
            case APA:
                return APA + " (User can approve workflows that use variables for certain objects such as users or assets)";
            case NUG:
                return NUG + " (Set new user's default group)";
            case CHR:
                return CHR + " (Can create help report)";
            default:
                return "<undefined>";
        }
    }

    /**
     * Every case but T returns the text without the id, and the wording differs from the
     * parenthesised text above, so the two methods cannot stand in for each other.
     */
    public static String getPolicyDescription(String policyId) {
        switch (policyId) {
            case T:
                return "T" + "Trial run";
            case UVR:
                return "User only see workflows relevant to them";
            case WRU:
                return "Set new workflow's 'execute as' user";
            case WAG:
                return "Set new workflows' group owner";
            case QAC:
                return "User can control queue and set/clear admin holds";
            case APA:
                return "User can approve workflows where the 'execute as' user is not known until runtime";
            case NUG:
                return "Set new user's default group";
            case CHR:
                return "User can create help report";
            default:
                return "<undefined>";
        }
    }
}

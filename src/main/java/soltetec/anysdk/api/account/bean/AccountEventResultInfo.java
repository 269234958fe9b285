package soltetec.anysdk.api.account.bean;

/**
 * An account event as the game gets it in JSON: cmd, eventType, statusCode, msg and playerInfo.
 */
public class AccountEventResultInfo {
    private String cmd;
    private int eventType;
    private int statusCode;
    private String msg;
    private AccountBean playerInfo;

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPlayerInfo(AccountBean playerInfo) {
        this.playerInfo = playerInfo;
    }
}

/*
 * Holds four status labels (copied, draft, ready and used) as separate strings that Gson fills by
 * field name; any key missing from the JSON leaves its field null.
 */
package isz.io.landlords.models.bo;

/**
 * 类描述    状态信息
 */
public class Statuses {

    private String copied;
    private String draft;
    private String ready;
    private String used;

    public String getCopied() {
        return copied;
    }

    public void setCopied(String copied) {
        this.copied = copied;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public String getReady() {
        return ready;
    }

    public void setReady(String ready) {
        this.ready = ready;
    }

    public String getUsed() {
        return used;
    }

    public void setUsed(String used) {
        this.used = used;
    }
}

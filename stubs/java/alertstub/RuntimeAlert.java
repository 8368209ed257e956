/*
 * Stand-in for an alert that the platform's native runtime "sit-java" hands to Java: a shadow
 * com.dallara.situate.alert.Alert whose two native getters, getCreatedAbout and getCreatedBy,
 * answer the names the alert was made with, as the runtime answers from its own alert.
 */
package alertstub;

import com.dallara.situate.DirName;
import com.dallara.situate.alert.Alert;

public class RuntimeAlert extends Alert
{
    private final DirName createdAbout;
    private final DirName createdBy;

    public RuntimeAlert(DirName createdAbout, DirName createdBy)
    {
        super(0L, true);
        this.createdAbout = createdAbout;
        this.createdBy = createdBy;
    }

    public DirName getCreatedAbout()
    {
        return createdAbout;
    }

    public DirName getCreatedBy()
    {
        return createdBy;
    }
}

package unnamed;

import java.util.UUID;

public class SessionInfo
{

    private UUID uuid;
    private boolean enabled;
    private boolean active;

    private PoiSource profile;

    public SessionInfo()
    {
        // Each default-built session gets a fresh random UUID.
        this(UUID.randomUUID());
    }
    
    public SessionInfo(UUID uuid)
    {
        // The UUID is stored as passed, including null. New sessions start enabled but not active.
        this.uuid = uuid;
        this.enabled = true;
        this.active = false;
    }

    /************************************************************************************
     * Methods
     ***********************************************************************************/
    public UUID getUuid() {
    	return uuid;
    }
    public void setUuid(UUID uuid) {
    	this.uuid = uuid;
    }
    public boolean isEnabled() {
    	return enabled;
    }
    public void setEnabled(boolean enabled) {
    	this.enabled = enabled;
    }
    public void enable()
    {
        this.setEnabled(true);
    }
    public boolean isActive() {
    	return active;
    }
    public void setActive(boolean active) {
    	this.active = active;
    }
    public PoiSource getProfile(){
        return this.profile;
    }
    public void setProfile(PoiSource src){
        this.profile = src;
    }
    
}

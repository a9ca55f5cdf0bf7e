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
        // The UUID is stored as passed, including null. New sessions start enabled but not persisted.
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
    public boolean isPersisted() {
    	return active;
    }
    public void setPersisted(boolean active) {
    	this.active = active;
    }
    public PoiSource getProfile(){
        return this.profile;
    }
    /**
     * Whether the item was read from a POI store, which is then its source.
     */
    public boolean hasOsmSource() {
        return this.profile != null;
    }
    public void setSource(PoiSource src){
        this.profile = src;
    }
    
}

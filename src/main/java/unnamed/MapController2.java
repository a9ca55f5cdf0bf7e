/*
 * Singleton that owns a fixed, ordered list of statistic objects and routes navigation events to
 * them by each entry's type field. setData resets every entry when a new key object arrives,
 * registers a delegating listener with LocationProvider and schedules a ResetTask every second on
 * a lazily created Timer; addItem and releaseInstance undo this. visit forwards qualifying fixes
 * to type-3 entries, setMap sends points to type-4 entries and addPanel feeds a few entries chosen
 * by index. pageAt and panelAt expose the list to views, and notifyListeners publishes state codes
 * to registered PriorityListeners.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Verarbeitet Ereignisse der Navigation und verteilt sie an die
 * registrierten Statistiken.
 */
public class MapController2 implements PanelSource, Visitor
{
    private static MapController2 instance = null;
    /**
     * Set to 0 by setData and to 2 by refreshHandlers.
     */
    private int state;
    /**
     * True from setData until addItem; isLoading reports it.
     */
    private boolean running;

    private TimerTask pollTask;
    /**
     * Last object given to setData, compared by reference to decide whether statistics reset.
     */
    private Object activeKey;

    /**
     * Timer fuer den periodischen Task
     */
    private Timer timer;
    private Processor eventListener = null;
    private Countable viewModel = null;
    private ObjectArrayList listeners = null;
    private ObjectArrayList statistics = null;
    private String[] names = null;
    /**
     * One flag per statistic, sized once after the list is built.
     */
    private boolean[] flags = null;
    private boolean dirty = false;

    
    StatisticTime defaultHandler;
    

    private int handlerCount;
    
    private MapController2()
    {
      statistics = new ObjectArrayList(33);
      listeners = new ObjectArrayList(10);
      instance = this;
      
      eventListener = new DelegatingListener2(this);
      
      // Each entry gets statistics.size(), the index it is appended at, so panelAt(i) returns the
      // entry built with i; inserting or reordering lines shifts every later index.
      this.defaultHandler = new StatisticTime(statistics.size());
      statistics.append(this.defaultHandler);
      
      statistics.append(new HeightStatistic(statistics.size()));
      statistics.append(new PreviousSegmentStatistic(statistics.size()));
      statistics.append(new TimedRefresh(statistics.size()));
      statistics.append(new RemainingTimeIndicator(statistics.size()));
      statistics.append(new MaxHeightStatistic(statistics.size()));
      statistics.append(new ElevationStatistic(statistics.size()));
      statistics.append(new MinHeightStatistic(statistics.size()));
      statistics.append(new MinHeightStatisticAlt(statistics.size()));
      statistics.append(new AltitudeGainStatistic(statistics.size()));
      statistics.append(new HeightGainStatistic(statistics.size()));
      statistics.append(new StatisticHeightLoss(statistics.size()));
      statistics.append(new HoeheLossStatistic(statistics.size()));
      statistics.append(new ElevationGainStatistic(statistics.size()));
      statistics.append(new ElevationGainChart(statistics.size()));
      statistics.append(new StatisticHoeheLossView(statistics.size()));
      statistics.append(new HeightLossChart(statistics.size()));
      
      statistics.append(new DistanceStatistic2(statistics.size()));
      statistics.append(new DistanceStartStatistic(statistics.size()));
      statistics.append(new StatisticDistanceOverlay(statistics.size()));
      statistics.append(new DistanceStatistic(statistics.size()));
      statistics.append(new SpeedCalculator(statistics.size()));
      statistics.append(new SpeedAverageStatistic(statistics.size()));
      statistics.append(new AverageSpeedStatistic(statistics.size()));
      statistics.append(new SpeedMaxStatistic(statistics.size()));
      statistics.append(new MaxSpeedStatistic(statistics.size()));
      statistics.append(new SecondsPerKmStatistic(statistics.size()));
      statistics.append(new PaceStatistic2(statistics.size()));
      statistics.append(new PaceStatistic3(statistics.size()));

      statistics.append(new PaceStatistic(statistics.size()));
      statistics.append(new SpeedAverageStatistic2(statistics.size()));
      statistics.append(new SpeedStatistic(statistics.size()));
 

      handlerCount = statistics.size();
      this.flags = new boolean[this.statistics.size()];
      
      viewModel = new SpeedLevel();  
      // The SpeedLevel view model becomes the first listener; clear then resets type-4 entries and
      // notifies listeners with 1 if a session exists.
      setListener((PriorityListener) viewModel);
      SettingsManager.getInstance().initSettings();
      clear();
    }

    
    /**
     * Gibt die Instanz frei.
     */
    public static void releaseInstance() {
      if (instance != null)  {
          // addItem(null) cancels polling, the timer and location updates without touching
          // activeKey, since null never matches it.
          instance.addItem(null);
        instance = null;
      }
    }

    @Override
    public StatisticValue panelAt(int panelSequence) {
      // Out-of-range indices return null, which addPanel checks for.
      return (panelSequence < statistics.size() && panelSequence >= 0) ? (StatisticValue)
        statistics.get(panelSequence) : null;
    }
 
    @Override
    public ObjectArrayList pageAt(int pageSequence) {
      // Page 1 returns the list itself, page 2 entries passing ValidityFilter, any other page
      // entries matched by TypeMatcher with that number; an empty list gives null.
      return statistics.isEmpty() ? null : (pageSequence == 1) ? statistics : (pageSequence == 2) ?
          statistics.filter(new ValidityFilter(this)) : statistics.filter(new TypeMatcher(this,pageSequence));
    }
    
    

    

    /**
     * Returns the {@link PanelSource} singleton.
     *
     * @return the {@code PanelSource} instance
     */
    public static synchronized PanelSource getInstance() {
      // The constructor sets instance before it has finished, so the whole check holds the lock:
      // another thread waits, and only the constructor's own calls see it early.
      if (instance == null) {
        synchronized(MapController2.class) {
          if (instance == null) {
            instance = new MapController2();
          }
        }
      }
      return instance;
    }

    @Override
    public void setData(Object data)
    {
      try {
        this.state = 0;

        // Passing the same object again keeps accumulated values; a different one resets all
        // entries through type 1.
        if (data != null && data != activeKey) {
          // refresh nur initial und
          // beim naechsten Objekt
          refreshHandlers(1);
        }

        this.running = true;
        LocationProvider.getInstance().handle(eventListener);
      }
      catch (final Exception e) {
        // The failure is only printed; activeKey, the timer and the poll task are still set below.
        e.printStackTrace();
      }

      this.activeKey = data ;
      // A cancelled java.util.Timer cannot schedule again, so addItem discards it and a fresh one
      // is made here.
      if (this.timer == null) {
        this.timer = new Timer();
      }

      // Keeps repeated setData calls from scheduling a second task; the first run is immediate,
      // then every 1000 ms.
      if (this.pollTask == null)
      {
        this.pollTask = new ResetTask(this);
        this.timer.schedule(this.pollTask, 0L, 1000L);
      }
    }

    @Override
    public void addItem(Object data) {

      // Stops the poll task and detaches the location listener before cancelling the timer;
      // activeKey clears only when the same object is passed.
      cancelTimer();
      
      if (this.timer != null) {
        this.timer.cancel();
      }
      
      this.timer = null;

      if (data != null && data == this.activeKey) {
        this.activeKey = null;
      }

      this.running = false;
    }

    
    
    private void cancelTimer() {
      try {
        if (this.pollTask != null) {   
          this.pollTask.cancel();
          this.pollTask = null;
        }
        
        // Reads the static field directly, so nothing is dismissed when no provider exists.
        if (LocationProvider.instance != null) {
          LocationProvider.instance.dismiss(eventListener);
        } 
      }
      catch (final Exception e) {
        e.printStackTrace();
      }
    }

    @Override
    public void refresh() {
      cancelTimer();
      // Stops polling and location updates, then sends mode 2 to the StatisticTime at index 0; the
      // timer itself stays alive.
      this.defaultHandler.handleInput((Marker3) null, 2);
    }

    @Override
    public void setListener(PriorityListener listener) {
      if (!this.listeners.contains(listener)) {
        this.listeners.append(listener);
      }
    }

    
    @Override
    public void visit(final Marker3 data) {
      // Only fixes with quality above 1 and nonzero speed reach type-3 entries, but dirty is set
      // on every call, including null.
      boolean hasSpeed =
          data != null && data.getFixQuality() > 1 && data.getSpeed() != 0.0;

        if (hasSpeed) {
          for (int i = 0; i < statistics.size(); i++) {
            StatisticValue statValue = (StatisticValue) statistics.get(i);

            if (statValue.type == 3) {
              statValue.handleInput(data, 1);
            }
          }
        }

        this.dirty = true;
    }

    @Override
    public void setMap(GeoPoint2 point) 
    {
      for (int i = 0; i < statistics.size(); i++) {
        StatisticValue statValue = (StatisticValue) this.statistics.get(i);

        if (statValue.type == 4) {
          statValue.update(point, 4);
        }
      }

      this.dirty = true;
    }

    
    
    @Override
    public void addPanel(final Marker3 data) {
      // Indices come from static fields of the statistic classes; distance entries are fed only
      // while a track is selected.
      StatisticValue statValue3 = panelAt(SpeedCalculator.NO_DATA);

      if (statValue3 != null) {
        statValue3.handleInput(data, 4);
      }

      statValue3 = panelAt(HeightStatistic.heightValue);
  

      if (statValue3 != null) {
        statValue3.handleInput(data, 4);
      }
      
      if (SessionManager.getSession().getTrackManager().getSelectedTrack() != null) {
        
        statValue3 = panelAt(DistanceStatistic2.distance);
        
        if (statValue3 != null) {
          statValue3.handleInput(data, 4);
        }
        
        statValue3 = panelAt(DistanceStartStatistic.key3);
        
        if (statValue3 != null) {
          statValue3.handleInput(data, 4);
        }
      }
    }
    
    /**
     * Setzt alle Handler vom Typ 4 in den Zustand 3.
     */
    private void deactivateHandlers() {
      for (int i = 0; i < this.statistics.size(); i++) {
        final StatisticValue actEntry = (StatisticValue) this.statistics.get(i);

        if (actEntry.type == 4) {
          actEntry.handleInput((Marker3) null, 3);
        }
      }
    }


    public Countable getViewModel() {
      return this.viewModel;
    }


    public void refreshHandlers(int type) 
    {
      for (int i = 0; i < this.statistics.size(); i++) {
        StatisticValue actEntry = (StatisticValue) this.statistics.get(i);

        // Type 1 is a wildcard resetting every entry; clear passes 1 << 2, so only type-4 entries
        // reset there.
        if ((actEntry.getType() == type || type == 1)) {
          actEntry.reset();
        }
      }

      this.dirty = true;
      this.state = 2;
    }

    @Override
    public void clear() 
    {
      if (SessionManager.getSession() != null) {
        SessionManager.getSession().getTrackManager().getSelectedTrack();
          refreshHandlers(1 << 2);
          deactivateHandlers();
          notifyListeners(1);
      }
    }

    @Override
    public boolean isLoading() {
      return this.running;
    }

    /**
    * @param state
    * 
    * Publishes the state to all Listeners
    */
    final void notifyListeners(int state) {
      // Called in registration order; an exception from one listener stops the rest.
      for (int i = 0; i < listeners.size(); i++) {
        ((PriorityListener)listeners.get(i)).onPriorityChanged(state);
      }
    }

    
}

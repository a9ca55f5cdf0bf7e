package unnamed;

class FtpLinkChecker implements Runnable {
  final FtpServerImpl session;
  final String host;

  FtpLinkChecker(FtpServerImpl session, String host) {
    this.session = session;
    this.host = host;
  }

  @Override
  public void run() {
    try {
      // An interrupted sleep is swallowed, so the updates run early instead of being skipped.
      Thread.sleep(1000L);
    } catch (Exception e) {
    }

    this.session.service.onAction((LoadingToast) null);
    if (this.session.service.accountStore != null) {
      this.session.service.accountStore.setText("ftp://" + this.host + ":1521");
    }

    // Only a loopback or missing address was found: warn that no usable network exists
    if ((this.host == null || this.host.equals("127.0.0.1")) && !this.session.service.stopped) {
      Dialogs.showWithStyles(AppStrings.NoValidNetworkTitle, AppStrings.NoValidNetworkMessage, new MenuEntry[]{Dialogs.styleWarning, Dialogs.styleDefault}, new HelpListener(this));
    }

  }
}

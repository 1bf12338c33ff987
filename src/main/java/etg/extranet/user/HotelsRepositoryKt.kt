package etg.extranet.user

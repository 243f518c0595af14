package com.huawei.updatesdk.b.d;

import apkmanager.stringen.v1.XorStringDecoder;

public class f {
    private static com.huawei.updatesdk.service.otaupdate.b a;

    public static class a implements com.huawei.updatesdk.a.b.c.c.a {
        private boolean a;

        public a(boolean silent) {
            this.a = silent;
        }

        @Override
        public void a(com.huawei.updatesdk.a.b.c.c.c request, com.huawei.updatesdk.a.b.c.c.d bean) {
        }

        @Override
        public void b(com.huawei.updatesdk.a.b.c.c.c request, com.huawei.updatesdk.a.b.c.c.d bean) {
            if (f.a() != null) {
                if (bean instanceof com.huawei.updatesdk.service.appmgr.bean.b) {
                    com.huawei.updatesdk.service.appmgr.bean.b appResponseBean = (com.huawei.updatesdk.service.appmgr.bean.b) bean;
                    if (!appResponseBean.f()) {
                        f.a().b(bean.d());
                        return;
                    }
                    com.huawei.updatesdk.service.appmgr.bean.c appInfo = appResponseBean.g();
                    if (appInfo == null) {
                        f.a().a(bean.d());
                        return;
                    }
                    if (!this.a) {
                        com.huawei.updatesdk.b.e.e.a(XorStringDecoder._se_v1("").intern()).a(appInfo.d());
                    }
                    f.a().a(appInfo);
                    return;
                }
                f.a().a(bean.d());
            }
        }
    }

    public static com.huawei.updatesdk.service.otaupdate.b a() {
        return a;
    }

    public static void a(boolean silent) {
        com.huawei.updatesdk.b.g.b.a(new com.huawei.updatesdk.service.appmgr.bean.a(silent
                ? com.huawei.updatesdk.service.otaupdate.f.e().c() : null), new a(silent));
    }

    public static void a(com.huawei.updatesdk.service.otaupdate.b callback) {
        a = callback;
    }
}

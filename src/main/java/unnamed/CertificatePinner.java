package unnamed;

/** Pins nothing by default; keeps the chain cleaner it was built with. */
public final class CertificatePinner {
    public static final CertificatePinner DEFAULT = new CertificatePinner(null);

    public final CertificateChainCleaner certificateChainCleaner;

    public CertificatePinner(CertificateChainCleaner certificateChainCleaner) {
        this.certificateChainCleaner = certificateChainCleaner;
    }

    public CertificatePinner withCertificateChainCleaner(CertificateChainCleaner cleaner) {
        return cleaner == certificateChainCleaner ? this : new CertificatePinner(cleaner);
    }
}

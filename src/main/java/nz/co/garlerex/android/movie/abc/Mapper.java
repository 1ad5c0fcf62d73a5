package nz.co.garlerex.android.movie.abc;

import unnamed.BeanMapper;
import unnamed.Visibility;

public class Mapper {
    /**
     * Built once, when the class loads, and shared by every caller.
     */
    public static final BeanMapper INSTANCE = createModelMapper();

    private static BeanMapper createModelMapper() {
        final BeanMapper jsonMapper = new BeanMapper();

        // Matches on fields and allows private fields and methods, so beans need no public
        // accessors to be mapped.
        jsonMapper.getSettings()
            .setFieldMatching(true)
            .setFieldAccess(Visibility.PRIVATE)
            .setMethodAccess(Visibility.PRIVATE);

        return jsonMapper;
    }
}

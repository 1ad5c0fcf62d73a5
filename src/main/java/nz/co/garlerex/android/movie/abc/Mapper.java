/*
 * Holds one shared ModelMapper, built once when the class loads. It matches fields and may read or
 * write private fields and private methods, not only public accessors, when copying between object
 * types.
 */
package nz.co.garlerex.android.movie.abc;

import org.modelmapper.ModelMapper;
import org.modelmapper.config.Configuration;

public class Mapper {
    public static final ModelMapper INSTANCE = createModelMapper();

    private static ModelMapper createModelMapper() {
        final ModelMapper jsonMapper = new ModelMapper();

        jsonMapper.getConfiguration()
            .setFieldMatchingEnabled(true)
            .setFieldAccessLevel(Configuration.AccessLevel.PRIVATE)
            .setMethodAccessLevel(Configuration.AccessLevel.PRIVATE);

        return jsonMapper;
    }
}

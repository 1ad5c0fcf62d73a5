package nz.co.garlerex.android.movie.abc.dataprovider.data;

import com.google.inject.Singleton;

import nz.co.garlerex.android.movie.abc.models.Attribute;

/**
 * The attributes loaded from the server.
 */
@Singleton
public class AttributeData extends ListData<Attribute> {
}

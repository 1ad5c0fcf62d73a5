package nz.co.garlerex.android.movie.abc.promises;

public class AndroidDeferredObject2 {
}

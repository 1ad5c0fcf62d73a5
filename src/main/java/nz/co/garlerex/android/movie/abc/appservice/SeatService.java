package nz.co.garlerex.android.movie.abc.appservice;

public class SeatService implements ISeatService {
}

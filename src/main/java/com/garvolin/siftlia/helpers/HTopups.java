/*
 * Fetches the top-up offers available for a phone number from the web service and turns the
 * response entities into PossibleTopupHolder objects. callGetPossibleTopupsForPhone sends the
 * request with the current user id. It treats a response with no airtime and no data offers as an
 * error. Otherwise it records a top-up expiration through ATopupHolderBase before passing the
 * converted pair to the listener. The conversion splits offers into airtime and data lists, and
 * gift cards reuse the same per-offer mapping plus extra fields.
 */
package com.garvolin.siftlia.helpers;

import android.content.Context;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.holders.topup.PairPossibleTopups;
import com.garvolin.siftlia.holders.topup.PossibleTopupHolder;
import com.garvolin.siftlia.types.TTopup;
import com.garvolin.siftlia.ui.activities.bases.ABase;
import com.garvolin.siftlia.ui.activities.bases.ATopupHolderBase;
import com.garvolin.siftlia.user.helpers.HUser;
import com.garvolin.siftlia.utils.UMisc;
import com.garvolin.siftlia.ws.WsBuilder;
import com.garvolin.siftlia.ws.entities.RBase;
import com.garvolin.siftlia.ws.entities.giftcards.EGiftCard;
import com.garvolin.siftlia.ws.entities.vox.EDataTopup;
import com.garvolin.siftlia.ws.entities.vox.ETopup;
import com.garvolin.siftlia.ws.entities.vox.RTopups;
import com.garvolin.siftlia.ws.interfaces.ResponseListener;
import com.garvolin.siftlia.ws.responses.JsonVolleyError;

import java.util.ArrayList;
import java.util.List;

public class HTopups
{
    public interface ICallTopupsForPhone
    {
        void onSuccess( PairPossibleTopups topups );

        void onError( JsonVolleyError jsonVolleyError );
    }

    /**
     * No request is sent when listener is null, because the listener is the only way results and
     * errors are reported. The session is passed to the ResponseListener constructor, and the user
     * id and phone go with the getTopups call.
     */
    public static void callGetPossibleTopupsForPhone( final Context ctx, final ABase.MSession session, final String phone, final ICallTopupsForPhone listener )
    {
        if ( listener != null )
        {
            WsBuilder.build( ctx ).getTopups( new ResponseListener<RTopups>( session )
            {
                @Override
                public void onSuccess( RTopups loadTopupsResp )
                {
                    // Counts as empty only for a non-null response whose topups and dataTopups
                    // lists are both null or empty. A null response does not count, so it takes
                    // the success branch and converts into a pair with neither list assigned.
                    boolean noTopups = ( loadTopupsResp != null && ( loadTopupsResp.getTopups() == null || loadTopupsResp.getTopups().size() == 0 ) ) &&
                            ( loadTopupsResp != null && ( loadTopupsResp.getDataTopups() == null || loadTopupsResp.getDataTopups().size() == 0 ) );

                    if ( noTopups )
                    {
                        // The error wraps an RBase built from the no_topups_for_phone string
                        // formatted with the phone, with null as the first JsonVolleyError
                        // argument.
                        JsonVolleyError jsonVolleyError = new JsonVolleyError<RBase>( null, new RBase( String.format( ctx.getString( R.string.no_topups_for_phone ), phone ) ) );
                        listener.onError( jsonVolleyError );
                    }
                    else
                    {
                        // The expiration is set before onSuccess runs, so it is already in place
                        // when the listener handles the offers.
                        ATopupHolderBase.setTopupExpiration( ctx );
                        listener.onSuccess( convertTopupsWsRespToHolder( loadTopupsResp ) );
                    }
                }

                @Override
                public void onError( JsonVolleyError<RTopups> jsonVolleyError )
                {
                    listener.onError( jsonVolleyError );
                }
            } , HUser.instance().getUserId() , phone );
        }
    }

    /**
     * Builds a pair even from a null response, leaving both lists unassigned in that case. For a
     * non-null response, null entries are skipped. The data list is always assigned, but the
     * topups list is assigned only when the response's topups list is non-null.
     */
    public static PairPossibleTopups convertTopupsWsRespToHolder( RTopups resp )
    {
        PairPossibleTopups toReturn = new PairPossibleTopups();

        if ( resp != null )
        {
            List<PossibleTopupHolder> holders = new ArrayList<PossibleTopupHolder>();
            List<ETopup> topups = resp.getTopups();

            if ( topups != null )
            {
                for ( ETopup topup : topups )
                {
                    if ( topup != null )
                    {
                        holders.add( getPossibleTopupFromTopup( topup , TTopup.TOPUP ) );
                    }
                }

                toReturn.topups = holders;
            }

            List<PossibleTopupHolder> dataHolders = new ArrayList<PossibleTopupHolder>();
            List<EDataTopup> dataTopups = resp.getDataTopups();

            if ( dataTopups != null )
            {
                for ( EDataTopup topup : dataTopups )
                {
                    if ( topup != null )
                    {
                        // EDataTopup is handled by the ETopup overload, so data offers use the
                        // same field mapping, tagged TTopup.DATA.
                        dataHolders.add( getPossibleTopupFromTopup( topup , TTopup.DATA ) );
                    }
                }
            }

            toReturn.data = dataHolders;
        }

        return toReturn;
    }

    public static PossibleTopupHolder getPossibleTopupFromTopup( ETopup topup , TTopup topupType )
    {
        // The commission is total price minus original price, each converted by Float.valueOf,
        // rounded by UMisc.roundFloatToDecimals to 2 places and turned into a string. For example,
        // a total of 12.30 and an original of 10.00 give a difference of about 2.3 before
        // rounding.
        String commissionValue = String.valueOf( UMisc.roundFloatToDecimals( Float.valueOf( topup.getTotal_price() ) - Float.valueOf( topup.getOriginal_price() ) , 2 ) );

        // Commission and base values are labelled with the total price currency, not the
        // denomination currency, and the original price fills both the base value and the original
        // price fields.
        return new PossibleTopupHolder().setId( topup.getTopup_id() )
                .setOperator( topup.getOperator() )
                .setValue( topup.getDenomination() )
                .setValueCurrencyCode( topup.getCurrency() )
                .setTotalValue( topup.getTotal_price() )
                .setTotalValueCurrencyCode( topup.getTotal_price_currency() )
                .setCommissionValue( commissionValue )
                .setCommissionCurrencyCode( topup.getTotal_price_currency() )
                .setBaseValue( topup.getOriginal_price() )
                .setBaseCurrencyCode( topup.getTotal_price_currency() )
                .setOriginalPrice( topup.getOriginal_price() )
                .setDestinationCountry( topup.getDestination_country() )
                .setTopupType( topupType );
    }

    /**
     * A gift card is mapped through the ETopup overload as TTopup.GIFT_CARD. Its pin info and
     * required credit party identifier are then set on that same holder.
     */
    public static PossibleTopupHolder getPossibleTopupFromTopup( EGiftCard giftCard )
    {
        PossibleTopupHolder holder = getPossibleTopupFromTopup( giftCard , TTopup.GIFT_CARD );
        holder.setGiftCardPinInfo( giftCard.getPinInfo() );
        holder.setRequiredCreditPartyIdentifier( giftCard.getRequiredCreditPartyIdentifier() );

        return holder;
    }
}
